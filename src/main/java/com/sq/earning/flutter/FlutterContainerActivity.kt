/*
 * Hosts Flutter pages in a single activity. start launches it with a route extra, getInitialRoute
 * reads that extra back, and configureFlutterEngine attaches the app's plugins and views.
 */
package com.sq.earning.flutter

import android.content.Context
import android.content.Intent
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * 通用 Flutter 容器。
 *
 * 初始路由取自 [start] 传入的 route；未传入时按 "pos" 打开 /shell 对应的 Tab。
 */
open class FlutterContainerActivity : FlutterActivity() {

    /**
     * The shell route is used only when the route extra is missing, which never happens through
     * start. For example, pos 2 gives /shell?tab=2, and a missing pos gives tab 0.
     */
    override fun getInitialRoute(): String =
        intent.getStringExtra(EXTRA_INITIAL_ROUTE)
            ?: "/shell?tab=${intent.getIntExtra("pos", 0)}"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        FlutterPluginRegistry.registerPlugins(flutterEngine, this)
    }

    companion object {
        private const val EXTRA_INITIAL_ROUTE = "initial_route"

        @JvmStatic
        fun start(context: Context, route: String = "/") {
            // Always targets this base class, so start never launches a subclass.
            val intent = Intent(context, FlutterContainerActivity::class.java)
                .putExtra(EXTRA_INITIAL_ROUTE, route)
            context.startActivity(intent)
        }
    }
}
