package com.sq.earning.flutter.plugins

import com.sq.common_module.common.utils.kt.MMKVManager
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVInt
import com.sq.common_module.common.utils.kt.getMMKVString
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Lets Dart read the values the native side stored in MMKV so that it can take them over. Nothing
 * is deleted.
 */
class LegacyStorageMigrationPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "com.sq.flutter/legacy_storage"
    }

    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * "readLegacyValues" {stringKeys, boolKeys, intKeys} answers key → value for the keys MMKV
     * holds; keys never stored are left out, so Dart keeps its own defaults for them.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "readLegacyValues") return result.notImplemented()
        val values = HashMap<String, Any>()
        fun read(argKey: String, get: (String) -> Any) {
            call.argument<List<String>>(argKey).orEmpty()
                .filter { MMKVManager.kv.containsKey(it) }
                .forEach { values[it] = get(it) }
        }
        read("stringKeys", ::getMMKVString)
        read("boolKeys", ::getMMKVBool)
        read("intKeys", ::getMMKVInt)
        result.success(values)
    }
}
