/*
 * Shows one feed ad at a time per instance. showFeedAd clears the previous request and stores the
 * new callback. It then asks the SDK for an express ad; on load it keeps the ad, sets a listener
 * and renders it, and only a successful render puts the view into the container. The stored
 * callback also marks the current request: every SDK result compares it with the callback of its
 * own request, so results after onDestroy or a newer showFeedAd are dropped.
 */
package com.sq.common_module.common.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sq.common_module.common.utils.http.SyncAdInfoUtils
import com.sq.common_module.common.utils.java.L
import javax.inject.Inject

/**
 * Loads a feed ad of the expected size (px; height 0 = the ad's own) and renders it into the
 * container.
 */
class FeedAdUtils @Inject constructor(private val syncAdInfoUtils: SyncAdInfoUtils) {
    /**
     * The last loaded ad, held so that onDestroy or the next showFeedAd can destroy it.
     */
    private var feedAd: TTNativeExpressAd? = null
    private var adCall: FeedAdInterface? = null

    fun showFeedAd(
        adPlatform: Int,
        activity: Activity,
        adContainer: ViewGroup,
        expectWidth: Int,
        expectHeight: Int,
        advertisementId: String,
        actionName: String,
        adCall: FeedAdInterface,
        isList: Boolean = false,
    ) {
        // Destroys any earlier ad and clears the old callback first, so the old request's late
        // results fail the identity checks below.
        onDestroy()
        this.adCall = adCall
        L.i("feedAd", "load $advertisementId action=$actionName isList=$isList")
        // Appends the current time in ms, so repeated loads of one slot get distinct ids in the
        // reports.
        val transId = getTransId(adPlatform, advertisementId) + System.currentTimeMillis()
        val slot = AdSlot.Builder().setCodeId(advertisementId)
            .setExpressViewAcceptedSize(expectWidth.toFloat(), expectHeight.toFloat()).build()
        TTAdNative(activity).loadNativeExpressAd(slot, object : TTAdNative.LoadListener<TTNativeExpressAd> {
            override fun onLoad(ad: TTNativeExpressAd) {
                // The load is reported before the staleness check, so a dropped result is still
                // counted.
                syncAdInfoUtils.reportLoad("3", adPlatform, advertisementId, transId)
                // An ad for a destroyed or replaced request is destroyed at once instead of being
                // kept.
                if (this@FeedAdUtils.adCall !== adCall) return ad.destroy()
                feedAd = ad
                ad.setListener(object : TTNativeExpressAd.Listener {
                    override fun onRenderSuccess(view: View, widthPx: Int, heightPx: Int) {
                        // The rendered view replaces whatever the container held; showAdBack(true)
                        // comes before the size the ad actually rendered at.
                        adContainer.removeAllViews()
                        adContainer.addView(view)
                        adCall.showAdBack(true)
                        adCall.onFeedAdRendered(widthPx, heightPx)
                    }

                    override fun onClosed() {
                        // Closing empties the container; the ad object stays in feedAd until
                        // onDestroy.
                        adContainer.removeAllViews()
                        adCall.closeFeedAd()
                    }
                })
                ad.render()
            }

            override fun onError(code: Int, msg: String) {
                syncAdInfoUtils.reportLoad("3", adPlatform, advertisementId, transId, code, msg)
                // Failures are always reported to the server; only the current request hears
                // showAdBack(false).
                if (this@FeedAdUtils.adCall === adCall) adCall.showAdBack(false)
            }
        })
    }

    /**
     * Can be called repeatedly; with no ad held it only clears the callback.
     */
    fun onDestroy() {
        feedAd?.destroy()
        feedAd = null
        adCall = null
    }
}
