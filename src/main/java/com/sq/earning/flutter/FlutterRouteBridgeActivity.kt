/*
 * Trampoline activity: a subclass supplies the route, and onCreate forwards it to the Flutter
 * container and finishes at once, leaving no screen of its own.
 */
package com.sq.earning.flutter

import android.app.Activity
import android.os.Bundle

/**
 * 以 [initialRoute] 打开 FlutterContainerActivity 后立即关闭自身。
 */
abstract class FlutterRouteBridgeActivity : Activity() {

    protected abstract val initialRoute: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FlutterContainerActivity.start(this, initialRoute)
        finish()
    }
}
