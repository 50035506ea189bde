/*
 * Builds a FeedAdPlatformView for each Flutter request of this view type, using the creation
 * arguments decoded by the standard codec.
 */
package com.sq.earning.flutter.view

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class FeedAdPlatformViewFactory(
    private val activity: Activity,
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return FeedAdPlatformView(
            activity = activity,
            viewId = viewId,
            messenger = messenger,
            args = args as? Map<String, Any?> ?: emptyMap()
        )
    }

    companion object {
        /**
         * Also serves as the prefix of each view's event channel name.
         */
        const val VIEW_TYPE = "com.sq.flutter/feed_ad_view"
    }
}
