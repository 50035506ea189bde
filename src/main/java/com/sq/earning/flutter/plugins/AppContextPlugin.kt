/*
 * Exposes app, user, device and ad-policy context to Flutter over one method channel. When the
 * engine attaches the plugin, it keeps the application context and sends each incoming method name
 * in onMethodCall either to a direct lookup or to one of the private builders. getAllContext and
 * getAdRuntimeContext both read a device map from FlutterPrivacyGuard and apply the same rule for
 * whether oaid and imei values are included. Each then merges that map with HttpHeaderUtils and
 * GaokaoSevenAdGate values into a map for Dart. While no context is held, the builders fall back
 * to "unknown", null or empty device fields instead of throwing.
 */
package com.sq.earning.flutter.plugins

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.earning.BuildConfig
import com.sq.earning.flutter.FlutterPrivacyGuard

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream

/**
 * Handles every call on CHANNEL_NAME synchronously: each branch answers with result.success or
 * notImplemented before returning.
 */
class AppContextPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    companion object {
        /**
         * The Dart side must open a MethodChannel with exactly this name, or its calls never reach
         * this handler.
         */
        const val CHANNEL_NAME = "com.sq.flutter/app_context"
    }

    /**
     * Nullable so that onDetachedFromEngine can drop it; every reader checks it for null instead
     * of assuming attachment.
     */
    private var applicationContext: Context? = null
    /**
     * Assigned only in onAttachedToEngine, so onDetachedFromEngine relies on attach having run
     * first.
     */
    private lateinit var channel: MethodChannel

    /**
     * Stores the context before registering the handler, so the first call that can arrive already
     * sees a non-null context.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
    }

    /**
     * Unregisters the handler first, so no later call reaches a builder after the context is
     * cleared.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        applicationContext = null
    }

    /**
     * Unknown method names get notImplemented, which Dart sees as a MissingPluginException. For
     * getAllContext, a missing or null "url" argument becomes "", which selects the plain
     * timestamp key.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getChannelCode" -> result.success(HttpHeaderUtils.getChannelCode())
            "getAppCode" -> result.success(HttpHeaderUtils.getAppCode())
            "getUserToken" -> result.success(getMMKVString("userToken"))
            "getUserId" -> result.success(getMMKVString("userId"))
            "getAdRuntimeContext" -> result.success(getAdRuntimeContext())
            "getAppVersion" -> result.success(getAppVersion())
            "getPlatformVersion" -> result.success(Build.VERSION.RELEASE)
            "getAppIconBytes" -> result.success(getAppIconBytes())
            "getAllContext" -> result.success(getAllContext(call.argument<String>("url").orEmpty()))
            else -> result.notImplemented()
        }
    }

    /**
     * With no context, the safe-call chain yields null and the elvis returns "unknown". A package
     * lookup that throws, such as NameNotFoundException, also returns "unknown".
     */
    private fun getAppVersion(): String {
        return try {
            applicationContext?.packageManager?.getPackageInfo(
                applicationContext?.packageName.orEmpty(),
                0
            )?.versionName ?: "unknown"
        } catch (e: Exception) {
            "unknown"
        }
    }

    /**
     * Returns PNG bytes of the launcher icon, or null when there is no context or any step throws;
     * Dart must handle null.
     */
    private fun getAppIconBytes(): ByteArray? {
        return try {
            val context = applicationContext ?: return null
            val drawable: Drawable = context.packageManager.getApplicationIcon(context.applicationInfo)
            // A BitmapDrawable that already holds a bitmap is encoded directly; adaptive or vector
            // icons fall through to be drawn onto a fresh bitmap.
            val bitmap = if (drawable is BitmapDrawable && drawable.bitmap != null) {
                drawable.bitmap
            } else {
                // Drawables with no intrinsic size report -1. For example, a width of -1 and a
                // height of -1 produce a 192x192 canvas instead of an invalid zero or negative
                // bitmap.
                val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 192
                val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 192
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }
            // PNG is lossless, so the quality value 100 has no effect on the output. The stream is
            // closed by use once toByteArray has copied the bytes.
            ByteArrayOutputStream().use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.toByteArray()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Every value is a String, so flags from the device map arrive as text, and two booleans are
     * turned into "true" or "false" here.
     */
    private fun getAllContext(url: String = ""): Map<String, String> {
        // The key is scoped per caller URL. For example, url "abc" stores under "abccurTimeStamp",
        // while an empty url stores under "curTimeStamp".
        val timestampKey = if (url.isNotEmpty()) "${url}curTimeStamp" else "curTimeStamp"
        // Integer division truncates to whole seconds. For example, 12345678 ms becomes "12345".
        // The same string is saved here and returned as "t", so both always match.
        val timestampSeconds = (System.currentTimeMillis() / 1000).toString()
        saveMMKVString(timestampSeconds, timestampKey)

        // An empty map is used when there is no context, so every device-derived field below
        // becomes "" instead of throwing.
        val deviceInfo = applicationContext?.let { FlutterPrivacyGuard.buildContextMap(it) }.orEmpty()
        val privacyAgreed = FlutterPrivacyGuard.isPrivacyAgreed()
        // isHighRisk is true only when the app code equals this exact literal.
        val isHighRisk = HttpHeaderUtils.getAppCode() == "310008"
        // Privacy consent is required in every case. For example, with consent given, a
        // non-matching app code, no startup flow and getPostOaidOrIemi() returning true, the
        // result is false. If any of those three conditions flips, the result becomes true.
        val allowPrivateIdentifiers = privacyAgreed && (
            isHighRisk ||
                GaokaoSevenAdGate.isGaokaoFlutterStartupFlow() ||
                !HttpHeaderUtils.getPostOaidOrIemi()
        )
        // oaid / imei values are only passed on when private identifiers are allowed
        val androidId = deviceInfo["androidId"].orEmpty().trim()
        // trim removes surrounding whitespace, so a value made only of spaces ends up as "".
        val oaid = if (allowPrivateIdentifiers) deviceInfo["oaid"].orEmpty().trim() else ""
        val imei = if (allowPrivateIdentifiers) deviceInfo["imei"].orEmpty().trim() else ""
        val imeiOrigin = if (allowPrivateIdentifiers) deviceInfo["imeiOrigin"].orEmpty().trim() else ""
        // postOaidOrImei is always the negation of includeOaid, so the two keys can never agree.
        return hashMapOf<String, String>(
            "appCode" to HttpHeaderUtils.getAppCode(),
            "appVersion" to getAppVersion(),
            "channelCode" to HttpHeaderUtils.getChannelCode(),
            "innerVersion" to "20241202",
            "userToken" to getMMKVString("userToken"),
            "userId" to getMMKVString("userId"),
            "deviceId" to deviceInfo["deviceId"].orEmpty(),
            "androidId" to androidId,
            "imei" to imei,
            "imeiOrigin" to imeiOrigin,
            "oaid" to oaid,
            "versionCode" to HttpHeaderUtils.getVersionCode(),
            "bundleId" to deviceInfo["bundleId"].orEmpty(),
            "deviceBrand" to deviceInfo["deviceBrand"].orEmpty(),
            "deviceBrandRaw" to deviceInfo["deviceBrandRaw"].orEmpty(),
            "deviceBrandNormalized" to deviceInfo["deviceBrandNormalized"].orEmpty(),
            "deviceModel" to deviceInfo["deviceModel"].orEmpty(),
            "platform" to "android",
            "platformVersion" to deviceInfo["platformVersion"].orEmpty(),
            "hasSim" to deviceInfo["hasSim"].orEmpty(),
            "isRoot" to deviceInfo["isRoot"].orEmpty(),
            "isSimulator" to deviceInfo["isSimulator"].orEmpty(),
            "isDevMode" to deviceInfo["isDevMode"].orEmpty(),
            "ua" to deviceInfo["ua"].orEmpty(),
            "dataVersion" to "4",
            "wifiSecure" to HttpHeaderUtils.getWifiSecure(),
            "t" to timestampSeconds,
            "privatekey" to "YOUR_PRIVATE_KEY",
            "vpn" to deviceInfo["vpn"].orEmpty(),
            "adbEnabled" to deviceInfo["adbEnabled"].orEmpty(),
            "installSource" to deviceInfo["installSource"].orEmpty(),
            "systemProxy" to deviceInfo["systemProxy"].orEmpty(),
            "usbPlugged" to deviceInfo["usbPlugged"].orEmpty(),
            "hook" to deviceInfo["hook"].orEmpty(),
            "xposed" to deviceInfo["xposed"].orEmpty(),
            "frida" to deviceInfo["frida"].orEmpty(),
            "cloudPhone" to deviceInfo["cloudPhone"].orEmpty(),
            "brandEmpty" to deviceInfo["brandEmpty"].orEmpty(),
            "screenRecording" to deviceInfo["screenRecording"].orEmpty(),
            "virtualEnv" to deviceInfo["virtualEnv"].orEmpty(),
            "dualApp" to deviceInfo["dualApp"].orEmpty(),
            "virtualUserId" to deviceInfo["virtualUserId"].orEmpty(),
            "virtualEnvReason" to deviceInfo["virtualEnvReason"].orEmpty(),
            "dynamicDebug" to deviceInfo["dynamicDebug"].orEmpty(),
            "appDebuggable" to deviceInfo["appDebuggable"].orEmpty(),
            "debuggerConnected" to deviceInfo["debuggerConnected"].orEmpty(),
            "tracerPid" to deviceInfo["tracerPid"].orEmpty(),
            "dumpRisk" to deviceInfo["dumpRisk"].orEmpty(),
            "magisk" to deviceInfo["magisk"].orEmpty(),
            "magiskAppInstalled" to deviceInfo["magiskAppInstalled"].orEmpty(),
            "screenshotDisabled" to deviceInfo["screenshotDisabled"].orEmpty(),
            "isM8" to deviceInfo["isM8"].orEmpty(),
            "postOaidOrImei" to (!allowPrivateIdentifiers).toString(),
            "includeOaid" to allowPrivateIdentifiers.toString()
        )
    }

    /**
     * Unlike getAllContext, values keep their native types (Booleans stay Booleans), and nothing
     * is written to storage.
     */
    private fun getAdRuntimeContext(): Map<String, Any> {
        val context = applicationContext
        // Falls back to the build-time package name when detached, so packageName is never null.
        val packageName = context?.packageName ?: BuildConfig.FIXED_PACKAGE_NAME
        val deviceInfo = context?.let { FlutterPrivacyGuard.buildContextMap(it) }.orEmpty()
        val privacyAgreed = FlutterPrivacyGuard.isPrivacyAgreed()
        val isHighRisk = HttpHeaderUtils.getAppCode() == "310008"
        // Same consent rule as in getAllContext. Any change to one copy must also be made in the
        // other, or the two maps will disagree about identifiers.
        val allowPrivateIdentifiers = privacyAgreed && (
            isHighRisk ||
                GaokaoSevenAdGate.isGaokaoFlutterStartupFlow() ||
                !HttpHeaderUtils.getPostOaidOrIemi()
        )
        val androidId = deviceInfo["androidId"].orEmpty().trim()
        val oaid = if (allowPrivateIdentifiers) deviceInfo["oaid"].orEmpty().trim() else ""
        val imei = if (allowPrivateIdentifiers) deviceInfo["imei"].orEmpty().trim() else ""
        val imeiOrigin = if (allowPrivateIdentifiers) deviceInfo["imeiOrigin"].orEmpty().trim() else ""
        // identityConfig and each resolved slot are read once here, so each slot's slotId and
        // source in the map come from the same resolution.
        val identityConfig = GaokaoSevenAdGate.identityConfig()
        val feedSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.FEED)
        val fullSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.BUSINESS_FULL)
        val rewardSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.REWARD)
        val startupSplashSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH)
        val startupSplashTwiceSlot =
            GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH_TWICE)
        val startupFullSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_FULL)
        val foregroundSplashSlot =
            GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.FOREGROUND_SPLASH)
        val gromoreAppId = GaokaoSevenAdGate.resolveGromoreAppId()
        // allowAdSdkUseOaid and allowAdSdkUseAndroidId are always false here, whatever
        // allowPrivateIdentifiers is. imei and imeiOrigin are not sent themselves; the map only
        // reports whether each is blank.
        return mapOf(
            "appCode" to HttpHeaderUtils.getAppCode(),
            "channel" to HttpHeaderUtils.getChannelCode(),
            "packageName" to packageName,
            "fixedPackageName" to BuildConfig.FIXED_PACKAGE_NAME,
            "identityModuleName" to identityConfig.moduleName,
            "identityAppCode" to identityConfig.appCode,
            "identityRoutePath" to identityConfig.routePath,
            "identityJksKey" to identityConfig.jksKey,
            "identityPackageName" to identityConfig.packageName,
            "versionName" to getAppVersion(),
            "versionCode" to HttpHeaderUtils.getVersionCode(),
            "jksKey" to "310007_gk",
            "routePath" to BuildConfig.ROUTE_PATH,
            "gromoreAppId" to gromoreAppId,
            "gromoreAppIdSource" to GaokaoSevenAdGate.gromoreAppIdSource(),
            "environment" to "release",
            "privacyAgreed" to privacyAgreed,
            "mode" to GaokaoSevenAdGate.modeLabel(),
            "modeKey" to if (GaokaoSevenAdGate.isCleanMode()) "clean" else "formal",
            "riskUser" to HttpHeaderUtils.isRiskUser(),
            "staticAdsEnabled" to GaokaoSevenAdGate.isStaticAdsEnabled(),
            "forceVisibleOnAllDevices" to GaokaoSevenAdGate.forceVisibleOnAllDevices(),
            "hideAllAds" to GaokaoSevenAdGate.shouldHideAds(),
            "hideReason" to GaokaoSevenAdGate.hideReason(),
            "hideAdDecorations" to GaokaoSevenAdGate.shouldHideAdDecorations(),
            "allowFeed" to GaokaoSevenAdGate.shouldAllowFeed(),
            "allowFull" to GaokaoSevenAdGate.shouldAllowBusinessFull(),
            "allowReward" to GaokaoSevenAdGate.shouldAllowReward(),
            "allowForegroundSplash" to GaokaoSevenAdGate.shouldAllowForegroundSplash(),
            "identitySource" to GaokaoSevenAdGate.identitySource(),
            "adSourceStrategy" to GaokaoSevenAdGate.sourceStrategyLabel(),
            "policySource" to GaokaoSevenAdGate.policySource(),
            "requestIntervalMs" to GaokaoSevenAdGate.adRequestIntervalMs(),
            "androidId" to androidId,
            "oaid" to oaid,
            "includeOaidHeader" to allowPrivateIdentifiers,
            "imeiHeaderEmpty" to imei.isBlank(),
            "imeiOriginHeaderEmpty" to imeiOrigin.isBlank(),
            "allowAdSdkUseOaid" to false,
            "allowAdSdkUseAndroidId" to false,
            "startupSplashSlot" to startupSplashSlot.slotId,
            "startupSplashSlotSource" to startupSplashSlot.source,
            "startupSplashTwiceSlot" to startupSplashTwiceSlot.slotId,
            "startupSplashTwiceSlotSource" to startupSplashTwiceSlot.source,
            "startupFullSlot" to startupFullSlot.slotId,
            "startupFullSlotSource" to startupFullSlot.source,
            "foregroundSplashSlot" to foregroundSplashSlot.slotId,
            "foregroundSplashSlotSource" to foregroundSplashSlot.source,
            "feedSlot" to feedSlot.slotId,
            "feedSlotSource" to feedSlot.source,
            "fullSlot" to fullSlot.slotId,
            "fullSlotSource" to fullSlot.source,
            "rewardSlot" to rewardSlot.slotId,
            "rewardSlotSource" to rewardSlot.source
        )
    }
}
