/*
 * Gates device data and third-party SDK startup on the user's privacy consent, which is kept as a
 * flag in MMKV. setPrivacyAgreed always saves and reports the choice. On agreement with a context,
 * it starts the Umeng and JPush SDKs once, remembered by a stored flag. prepareAfterAgreement
 * builds on this: it collects a device identifier once, then calls back. buildContextMap gives
 * Flutter the cached device and environment values, or mostly blank values while consent is
 * absent.
 */
package com.sq.earning.flutter

import android.app.Activity
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.UMConfigUtils
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.earning.utils.MainJPushUtils
import com.sq.earning.utils.cacheRequiredDeviceContext
import com.sq.earning.utils.clearLegacyPhoneIdentifierCache
import com.sq.earning.utils.getOaIDOrImei
import com.sq.earning.utils.readScreenshotDisabledFlag
import com.umeng.commonsdk.UMConfigure

internal object FlutterPrivacyGuard {

    /**
     * Set once the identifier step has finished or has been skipped for lack of an activity.
     * Nothing in this object clears it, so later agreements skip the lookup.
     */
    private const val KEY_IDENTIFIER_COLLECTED = "flutter_identifier_collected_once"
    /**
     * Keeps Umeng and JPush startup to a single run, even if consent is granted repeatedly.
     * Nothing in this object resets it.
     */
    private const val KEY_PRIVACY_SDK_PREPARED = "flutter_privacy_sdk_prepared_once"

    /**
     * Reads the same key that setPrivacyAgreed writes, and buildContextMap branches on its value.
     */
    fun isPrivacyAgreed(): Boolean {
        return getMMKVBool("isAgreePrivacy")
    }

    /**
     * With a null context, consent is still saved and reported, but SDK startup is skipped and not
     * marked done. A later call with a context can therefore still start the SDKs.
     */
    fun setPrivacyAgreed(context: Context?, agreed: Boolean) {
        saveMMKVBool(agreed, "isAgreePrivacy")
        GaokaoSevenLaunchTracker.markPrivacyAgreed(agreed)
        UMConfigUtils.submitPolicyGrantResult(context?.applicationContext, agreed)
        // Revoking consent returns here, and this method does not stop SDKs that have already
        // started.
        if (!agreed) return
        val appContext = context?.applicationContext ?: return
        if (!getMMKVBool(KEY_PRIVACY_SDK_PREPARED)) {
            UMConfigure.setLogEnabled(AppUtils.isAppDebug())
            UMConfigUtils.initUMSdk(appContext, UMConfigUtils.getUMKey().orEmpty())
            MainJPushUtils.startJPush(MainJPushUtils.SET_AUTH)
            // Written only after both SDK calls return. If either call throws, the flag stays
            // unset and a later agreement tries the startup again.
            saveMMKVBool(true, KEY_PRIVACY_SDK_PREPARED)
        }
    }

    /**
     * Marks consent and clears the legacy phone identifier cache. onComplete then runs at once if
     * the identifier was already collected or no activity is given; otherwise it runs from
     * getOaIDOrImei's callback.
     */
    fun prepareAfterAgreement(
        context: Context,
        activity: Activity?,
        onComplete: () -> Unit,
    ) {
        setPrivacyAgreed(context, true)
        clearLegacyPhoneIdentifierCache()

        if (getMMKVBool(KEY_IDENTIFIER_COLLECTED)) {
            onComplete()
            return
        }

        // Without an activity the lookup is skipped but still marked done. It will not be tried
        // again, even when an activity becomes available later.
        if (activity == null) {
            saveMMKVBool(true, KEY_IDENTIFIER_COLLECTED)
            onComplete()
            return
        }

        // The flag is saved only inside the callback, so if the callback never runs, the next call
        // attempts the lookup again.
        getOaIDOrImei(activity) {
            saveMMKVBool(true, KEY_IDENTIFIER_COLLECTED)
            onComplete()
        }
    }

    /**
     * Both branches return the same 40 keys with string values, so Flutter always receives one
     * fixed shape whatever the consent state.
     */
    fun buildContextMap(context: Context): Map<String, String> {
        val appContext = context.applicationContext
        return if (isPrivacyAgreed()) {
            // The legacy clear and the device cache step run before the reads below. Every value
            // in this map except the screenshot flag comes from an MMKV key.
            clearLegacyPhoneIdentifierCache()
            cacheRequiredDeviceContext(appContext)
            mapOf(
                "deviceId" to getMMKVString("cached_device_id"),
                "androidId" to getMMKVString("cached_android_id"),
                "imei" to getMMKVString("iMei"),
                "imeiOrigin" to getMMKVString("IMEI_ORIGIN"),
                "oaid" to getMMKVString("oa_id"),
                "bundleId" to getMMKVString("cached_bundle_id"),
                "deviceBrand" to getMMKVString("cached_device_brand"),
                "deviceBrandRaw" to getMMKVString("cached_device_brand_raw"),
                "deviceBrandNormalized" to getMMKVString("cached_device_brand_normalized"),
                "deviceModel" to getMMKVString("cached_device_model"),
                "platformVersion" to getMMKVString("cached_platform_version"),
                "hasSim" to getMMKVString("cached_has_sim"),
                "isRoot" to getMMKVString("cached_is_root"),
                "isSimulator" to getMMKVString("cached_is_simulator"),
                "isDevMode" to getMMKVString("cached_is_dev_mode"),
                "vpn" to getMMKVString("cached_vpn"),
                "adbEnabled" to getMMKVString("cached_adb_enabled"),
                "installSource" to getMMKVString("cached_install_source"),
                "systemProxy" to getMMKVString("cached_system_proxy"),
                "usbPlugged" to getMMKVString("cached_usb_plugged"),
                "hook" to getMMKVString("cached_hook"),
                "xposed" to getMMKVString("cached_xposed"),
                "frida" to getMMKVString("cached_frida"),
                "cloudPhone" to getMMKVString("cached_cloud_phone"),
                "brandEmpty" to getMMKVString("cached_brand_empty"),
                "screenRecording" to getMMKVString("cached_screen_recording"),
                "virtualEnv" to getMMKVString("cached_virtual_env"),
                "dualApp" to getMMKVString("cached_dual_app"),
                "virtualUserId" to getMMKVString("cached_virtual_user_id"),
                "virtualEnvReason" to getMMKVString("cached_virtual_env_reason"),
                "dynamicDebug" to getMMKVString("cached_dynamic_debug"),
                "appDebuggable" to getMMKVString("cached_app_debuggable"),
                "debuggerConnected" to getMMKVString("cached_debugger_connected"),
                "tracerPid" to getMMKVString("cached_tracer_pid"),
                "dumpRisk" to getMMKVString("cached_dump_risk"),
                "magisk" to getMMKVString("cached_magisk"),
                "magiskAppInstalled" to getMMKVString("cached_magisk_app_installed"),
                "ua" to getMMKVString("cached_user_agent"),
                "isM8" to getMMKVString("cached_is_m8"),
                "screenshotDisabled" to readScreenshotDisabledFlag(),
            )
        } else {
            // Without consent, no stored value is read. Only the package name, the OS release and
            // the screenshot flag are live; for example, release 14 gives platformVersion
            // android14.
            mapOf(
                "deviceId" to "",
                "androidId" to "",
                "imei" to "",
                "imeiOrigin" to "",
                "oaid" to "",
                "bundleId" to appContext.packageName,
                "deviceBrand" to "",
                "deviceBrandRaw" to "",
                "deviceBrandNormalized" to "",
                "deviceModel" to "",
                "platformVersion" to "android${Build.VERSION.RELEASE}",
                "hasSim" to "",
                "isRoot" to "",
                "isSimulator" to "",
                "isDevMode" to "",
                "vpn" to "",
                "adbEnabled" to "",
                "installSource" to "",
                "systemProxy" to "",
                "usbPlugged" to "",
                "hook" to "",
                "xposed" to "",
                "frida" to "",
                "cloudPhone" to "",
                "brandEmpty" to "",
                "screenRecording" to "",
                "virtualEnv" to "",
                "dualApp" to "",
                "virtualUserId" to "",
                "virtualEnvReason" to "",
                "dynamicDebug" to "",
                "appDebuggable" to "",
                "debuggerConnected" to "",
                "tracerPid" to "",
                "dumpRisk" to "",
                "magisk" to "",
                "magiskAppInstalled" to "",
                "ua" to "",
                "isM8" to "",
                "screenshotDisabled" to readScreenshotDisabledFlag(),
            )
        }
    }
}
