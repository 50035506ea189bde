package com.sq.earning.flutter.plugins

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.sq.common_module.common.base.BaseWebActivity
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.ui.DeleteAccountActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Lets Dart open the native pages (ARouter routes, the web page, account deletion) and send the app
 * to the background. Every call is answered exactly once.
 */
class SystemNavigationPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "com.sq.flutter/system_navigation"
    }

    private lateinit var context: Context
    private lateinit var channel: MethodChannel
    /** Pages start from it when attached, else from the application context as a new task. */
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // "extras" become the page's intent extras; an unknown path is logged by ARouter and
            // opens nothing.
            "openRoute" -> {
                val path = call.argument<String>("path").orEmpty()
                if (path.isBlank()) return result.error("INVALID_ARGS", "path 为空", null)
                val extras = call.argument<Map<String, Any?>>("extras").orEmpty()
                ARouter.getInstance().build(path).with(bundleOf(*extras.toList().toTypedArray()))
                    .navigation(activity ?: context)
                result.success(null)
            }
            // The web page clears the in-flight flag again when it is destroyed.
            "openWebPage" -> {
                val url = call.argument<String>("url").orEmpty()
                if (url.isBlank()) return result.error("INVALID_ARGS", "url 为空", null)
                GaokaoSevenLaunchTracker.markNativeModalInFlight(true)
                start(
                    Intent(context, BaseWebActivity::class.java)
                        .putExtra("url", url)
                        .putExtra("title", call.argument<String>("title"))
                        .putExtra(BaseWebActivity.EXTRA_TRACK_NATIVE_MODAL, true)
                )
                result.success(null)
            }
            "openDeleteAccount" -> {
                start(Intent(context, DeleteAccountActivity::class.java))
                result.success(null)
            }
            // Answers whether the task went to the background (false without an activity).
            "moveToBackground" -> result.success(activity?.moveTaskToBack(true) ?: false)
            else -> result.notImplemented()
        }
    }

    private fun start(intent: Intent) {
        val host = activity
        if (host != null) host.startActivity(intent)
        else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
