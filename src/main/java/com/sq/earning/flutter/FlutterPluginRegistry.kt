/*
 * Connects native code to a Flutter engine. Five plugins are added to the engine's plugin list,
 * then a feed ad platform view factory is registered under its view type. That factory is built
 * with the host activity and the engine's binary messenger, so registration needs an activity and
 * runs once per call.
 */
package com.sq.earning.flutter

import android.app.Activity
import com.sq.earning.flutter.plugins.AdSdkPlugin
import com.sq.earning.flutter.plugins.AppContextPlugin
import com.sq.earning.flutter.plugins.LegacyStorageMigrationPlugin
import com.sq.earning.flutter.plugins.PrivacyGuardPlugin
import com.sq.earning.flutter.plugins.SystemNavigationPlugin
import com.sq.earning.flutter.view.FeedAdPlatformViewFactory
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin

internal object FlutterPluginRegistry {

    fun registerPlugins(
        engine: FlutterEngine,
        activity: Activity
    ) {
        listOf<FlutterPlugin>(
            AppContextPlugin(),
            AdSdkPlugin(),
            PrivacyGuardPlugin(),
            SystemNavigationPlugin(),
            LegacyStorageMigrationPlugin()
        ).forEach {
            engine.plugins.add(it)
        }

        // Runs after the plugins are added. The factory receives this call's activity and the
        // engine's Dart messenger.
        engine.platformViewsController.registry.registerViewFactory(
            FeedAdPlatformViewFactory.VIEW_TYPE,
            FeedAdPlatformViewFactory(
                activity,
                engine.dartExecutor.binaryMessenger,
            ),
        )
    }
}
