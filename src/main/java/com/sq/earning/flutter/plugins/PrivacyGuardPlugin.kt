package com.sq.earning.flutter.plugins

import android.app.Activity
import android.content.Context
import com.sq.earning.flutter.FlutterPrivacyGuard
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Gives Dart FlutterPrivacyGuard over CHANNEL_NAME: the consent flag, the setup after consent and
 * the device context map. Every call is answered exactly once.
 */
class PrivacyGuardPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "com.sq.flutter/privacy_guard"
    }

    private lateinit var context: Context
    private lateinit var channel: MethodChannel
    /** Needed for identifier collection after consent; null while no activity is attached. */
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
            "isPrivacyAgreed" -> result.success(FlutterPrivacyGuard.isPrivacyAgreed())
            "setPrivacyAgreed" -> {
                FlutterPrivacyGuard.setPrivacyAgreed(context, call.argument<Boolean>("agreed") == true)
                result.success(null)
            }
            // Answered only once the guard's setup (possibly the async identifier fetch) is done.
            "prepareAfterAgreement" ->
                FlutterPrivacyGuard.prepareAfterAgreement(context, activity) { result.success(true) }
            "getContextMap" -> result.success(FlutterPrivacyGuard.buildContextMap(context))
            else -> result.notImplemented()
        }
    }
}
