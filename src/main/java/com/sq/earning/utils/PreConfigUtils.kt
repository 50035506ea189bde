/*
 * Collects device identifiers once startup reaches this point, caches a device-context snapshot in
 * MMKV, and initializes crash reporting and the ad SDK. getOaIDOrImei picks a path by
 * isHuaweiDevice: other devices register the identifier SDK once and request the OAID, while
 * matching devices go through a delayed, retried request. Each outcome handled here ends in
 * completeDeviceIdentifierCollection, which clears legacy phone-identifier keys, caches context,
 * logs, and then calls deviceCallBack. cacheRequiredDeviceContext does nothing until
 * "isAgreePrivacy" is set and writes each key only while it is blank. initAllSdk stores resolved
 * ad ids, then either posts a failed TTInitCallBackEvent or starts the ad SDK, whose callback
 * posts the event.
 */
package com.sq.earning.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.bean.InitData
import com.sq.common_module.common.event.TTInitCallBackEvent
import com.sq.common_module.common.pange.TTADManagerHolder
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.TDInfoUtils
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * retryCount starts at 0 and a retry is scheduled only while it is below this value, so there are
 * at most three OAID requests (counts 0, 1 and 2).
 */
private const val MAX_RETRY_COUNT = 2
/**
 * Wait between retry attempts; with the 500 ms initial delay, the worst case is about 2.5 s of
 * waiting plus the time of three requests.
 */
private const val RETRY_DELAY_MS = 1000L

/**
 * 采集设备标识并存储
 */
fun getOaIDOrImei(activity: Activity, deviceCallBack: () -> Unit) {
    // Only logs whether each cached value is blank, never the values themselves.
    L.i(
        "gk7_oaid",
        "开始设备标识采集 brand=${Build.BRAND.orEmpty()} sdk=${Build.VERSION.SDK_INT} cachedImeiEmpty=${getMMKVString("iMei").isBlank()} cachedImeiOriginEmpty=${getMMKVString("IMEI_ORIGIN").isBlank()} cachedOaidEmpty=${getMMKVString("oa_id").isBlank()}",
    )

    // Brand check decides between the delayed retry path and a single immediate request.
    if (isHuaweiDevice()) {
        L.i("gk7_oaid", "使用华为设备 OAID 重试链路")
        getHuaweiOAIDWithRetry(activity, deviceCallBack)
    } else {
        // 注册设备标识 SDK
        runCatching {
            // If registration fails, OAID lookup is skipped entirely; the return below is a
            // non-local return out of getOaIDOrImei, which is possible because runCatching and
            // onFailure are inline.
            DeviceIdentifier.register(activity.application)
        }.onFailure { error ->
            completeDeviceIdentifierCollection(activity, deviceCallBack, "register failed", error)
            return
        }

        // The support check is wrapped separately so a throw here still completes collection with
        // its own reason text.
        val supportedResult = runCatching { DeviceID.supportedOAID(activity) }
        supportedResult.onFailure { error ->
            completeDeviceIdentifierCollection(activity, deviceCallBack, "check oaid support failed", error)
            return
        }

        // Cannot throw here, because the failure case already returned above.
        val supported = supportedResult.getOrThrow()
        L.i("gk7_oaid", "OAID 支持状态 supported=$supported")
        if (supported) {
            runCatching {
                DeviceID.getOAID(activity, object : IGetter {
                    override fun onOAIDGetComplete(result: String?) {
                        L.i("gk7_oaid", "OAID 获取完成 empty=${result.isNullOrBlank()}")
                        // A non-null result is stored even when blank, unlike
                        // getOAIDWithRetryInternal, which stores only non-empty values.
                        if (result != null) {
                            saveMMKVString(result, "oa_id")
                        }
                        completeWithoutPhoneIdentifier(activity, deviceCallBack)
                    }

                    override fun onOAIDGetError(error: Exception?) {
                        L.i("gk7_oaid", "OAID 获取失败 error=${error?.javaClass?.simpleName.orEmpty()}:${error?.message.orEmpty()}")
                        completeWithoutPhoneIdentifier(activity, deviceCallBack)
                    }
                })
            }.onFailure { error ->
                L.i("gk7_oaid", "OAID 请求异常 error=${error.javaClass.simpleName}:${error.message.orEmpty()}")
                // Handles a synchronous throw from getOAID itself, as opposed to the asynchronous
                // error callback.
                completeWithoutPhoneIdentifier(activity, deviceCallBack)
            }
        } else {
            completeWithoutPhoneIdentifier(activity, deviceCallBack)
        }
    }
}

/**
 * Only logs that phone identifiers are skipped and then completes; nothing here reads a phone
 * identifier.
 */
private fun completeWithoutPhoneIdentifier(activity: Activity, deviceCallBack: () -> Unit) {
    L.i("gk7_oaid", "跳过IMEI采集，电话权限非当前服务必要权限")
    completeDeviceIdentifierCollection(activity, deviceCallBack)
}

/**
 * 华为设备 OAID 获取（带重试机制）
 */
private fun getHuaweiOAIDWithRetry(activity: Activity, deviceCallBack: () -> Unit) {
    // Registration and the later OAID calls run on the main looper whatever thread the caller is
    // on; return@post leaves only this lambda.
    Handler(Looper.getMainLooper()).post {
        val registerResult = runCatching { DeviceIdentifier.register(activity.application) }
        registerResult.onFailure { error ->
            completeDeviceIdentifierCollection(activity, deviceCallBack, "huawei register failed", error)
            return@post
        }
        // 延迟 500ms 后再检查 OAID 支持状态
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs 500 ms after registration; a throw here ends collection with a reason instead
            // of retrying.
            val supportedResult = runCatching { DeviceID.supportedOAID(activity) }
            supportedResult.onFailure { error ->
                completeDeviceIdentifierCollection(activity, deviceCallBack, "huawei check oaid support failed", error)
                return@postDelayed
            }
            if (supportedResult.getOrThrow()) {
                // Starts the retry chain at count 0.
                getOAIDWithRetryInternal(activity, 0, deviceCallBack)
            } else {
                completeWithoutPhoneIdentifier(activity, deviceCallBack)
            }
        }, 500)
    }
}

/**
 * OAID 获取内部重试逻辑
 */
private fun getOAIDWithRetryInternal(activity: Activity, retryCount: Int, deviceCallBack: () -> Unit) {
    runCatching {
        DeviceID.getOAID(activity, object : IGetter {
            override fun onOAIDGetComplete(result: String?) {
                // Both null and empty count as a miss. Trace: count 0 empty, retry after 1 s;
                // count 1 empty, retry; count 2 empty, 2 is not below 2, so completion runs with
                // no OAID stored.
                if (!result.isNullOrEmpty()) {
                    saveMMKVString(result, "oa_id")
                    completeWithoutPhoneIdentifier(activity, deviceCallBack)
                } else if (retryCount < MAX_RETRY_COUNT) {
                    // 结果为空时延迟 1 秒后重试。
                    Handler(Looper.getMainLooper()).postDelayed({
                        getOAIDWithRetryInternal(activity, retryCount + 1, deviceCallBack)
                    }, RETRY_DELAY_MS)
                } else {
                    completeWithoutPhoneIdentifier(activity, deviceCallBack)
                }
            }

            override fun onOAIDGetError(error: Exception?) {
                // Errors retry exactly like empty results; the error is logged only on the final
                // attempt.
                if (retryCount < MAX_RETRY_COUNT) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        getOAIDWithRetryInternal(activity, retryCount + 1, deviceCallBack)
                    }, RETRY_DELAY_MS)
                } else {
                    L.i("gk7_oaid", "华为 OAID 获取失败 error=${error?.javaClass?.simpleName.orEmpty()}:${error?.message.orEmpty()}")
                    completeWithoutPhoneIdentifier(activity, deviceCallBack)
                }
            }
        })
    }.onFailure { error ->
        if (retryCount < MAX_RETRY_COUNT) {
            Handler(Looper.getMainLooper()).postDelayed({
                getOAIDWithRetryInternal(activity, retryCount + 1, deviceCallBack)
            }, RETRY_DELAY_MS)
        } else {
            L.i("gk7_oaid", "华为 OAID 请求异常 error=${error.javaClass.simpleName}:${error.message.orEmpty()}")
            completeWithoutPhoneIdentifier(activity, deviceCallBack)
        }
    }
}

/**
 * 清理 IMEI 遗留缓存。
 */
fun clearLegacyPhoneIdentifierCache() {
    // Writes only when a value is present, so already-empty keys are not rewritten; afterwards
    // both keys read as empty.
    if (getMMKVString("iMei").isNotEmpty()) {
        saveMMKVString("", "iMei")
    }
    if (getMMKVString("IMEI_ORIGIN").isNotEmpty()) {
        saveMMKVString("", "IMEI_ORIGIN")
    }
}

/**
 * 统一收尾设备标识采集。
 */
private fun completeDeviceIdentifierCollection(
    activity: Activity,
    deviceCallBack: () -> Unit,
    reason: String? = null,
    error: Throwable? = null,
) {
    // Runs first on every completion, so the closing log always reports both legacy keys as empty.
    clearLegacyPhoneIdentifierCache()
    // Logs only on the degraded paths that pass a reason or an error; normal completion passes
    // neither.
    if (reason != null || error != null) {
        L.i(
            "gk7_privacy",
            "设备标识采集降级 reason=${reason.orEmpty()} error=${error?.javaClass?.simpleName.orEmpty()}:${error?.message.orEmpty()}",
        )
    }
    // Each step is wrapped on its own so a failure in caching or logging cannot stop
    // deviceCallBack from running.
    runCatching {
        cacheRequiredDeviceContext(activity.applicationContext)
    }.onFailure { contextError ->
        L.i(
            "gk7_privacy",
            "缓存设备上下文失败 error=${contextError.javaClass.simpleName}:${contextError.message.orEmpty()}",
        )
    }
    runCatching {
        logAdIdentifiers(activity)
    }.onFailure { logError ->
        L.i(
            "gk7_privacy",
            "记录设备标识日志失败 error=${logError.javaClass.simpleName}:${logError.message.orEmpty()}",
        )
    }
    // Like the opening log, this reports only blank or non-blank states, now including the two
    // keys cached by cacheRequiredDeviceContext.
    L.i(
        "gk7_oaid",
        "设备标识采集结束 imeiEmpty=${getMMKVString("iMei").isBlank()} imeiOriginEmpty=${getMMKVString("IMEI_ORIGIN").isBlank()} oaidEmpty=${getMMKVString("oa_id").isBlank()} androidIdEmpty=${getMMKVString("cached_android_id").isBlank()} deviceIdEmpty=${getMMKVString("cached_device_id").isBlank()}",
    )

    // The only call site of deviceCallBack; it runs once each time completion is reached.
    deviceCallBack()
}

/**
 * 判断是否为华为设备（包含荣耀）
 */
private fun isHuaweiDevice(): Boolean {
    // A null BRAND falls through to false; matching ignores case.
    return Build.BRAND?.run {
        equals("huawei", ignoreCase = true) || equals("honor", ignoreCase = true)
    } ?: false
}

/**
 * 初始化 Bugly 及广告 SDK
 */
fun initAllSdk(data: InitData, application: Context) {
    // Crash reporting starts before any ad work so failures during ad setup can be reported.
    initBugly(application)
    // Start time used to report how many milliseconds the ad SDK start took.
    val now = System.currentTimeMillis()
    // Resolved from the trimmed server value; it is saved only when non-blank, so a blank result
    // keeps any previously stored id.
    val resolvedGromoreAppId = GaokaoSevenAdGate.resolveGromoreAppId(
        data.gromoreAppId.trim(),
    )
    if (resolvedGromoreAppId.isNotBlank()) {
        saveMMKVString(resolvedGromoreAppId, "gromore_app_id")
    }
    // Prefers the gate's fallback id and uses the server's openAppCodeId only when that is blank;
    // the result is saved even if both are empty.
    val resolvedSplashOpenFallbackId = GaokaoSevenAdGate.splashOpenFallbackCodeId().ifBlank {
        data.adInfo.openAppCodeId.orEmpty()
    }
    saveMMKVString(resolvedSplashOpenFallbackId, "splash_open_ad_id")
    // Runs before the hide-ads check, so slot ids are stored even when ad initialization is
    // skipped.
    syncStaticAdSlotsIfNeeded()
    HttpHeaderUtils.ksAppId = data.ksAppId
    HttpHeaderUtils.ylhAppId = data.ylhAppId
    L.i(
        "gk7_ads",
        "开始初始化广告SDK appCode=${HttpHeaderUtils.appCode} channel=${HttpHeaderUtils.channelCode} versionCode=${HttpHeaderUtils.versionCode} 当前模式=${GaokaoSevenAdGate.modeLabel()} strategy=${GaokaoSevenAdGate.sourceStrategyLabel()} gromoreAppId=$resolvedGromoreAppId source=${GaokaoSevenAdGate.gromoreAppIdSource(data.gromoreAppId.trim())} splashFallback=$resolvedSplashOpenFallbackId staticAdsEnabled=${GaokaoSevenAdGate.isStaticAdsEnabled()}",
    )

    // When ads are hidden, a failure event with 0 ms is still posted so listeners waiting on
    // initialization get an answer.
    if (GaokaoSevenAdGate.shouldHideAds()) {
        L.i("gk7_ads", "skip ad sdk init reason=${GaokaoSevenAdGate.hideReason()}")
        EventBus.getDefault().post(
            TTInitCallBackEvent(false, 0L),
        )
        return
    }

    if (resolvedGromoreAppId.isNotBlank()) {
        // Guards against initializing the ad SDK twice within the process.
        if (!TTADManagerHolder.sInit) {
            val config = TTADManagerHolder.buildConfig(application)

            L.i("wwb_ttInit", "startInit----")
            // init must precede start; the start callback reports success or failure with the
            // elapsed time.
            TTAdSdk.init(application, config)
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    L.i("wwb_ttInit", TTAdSdk.isInitSuccess().toString())
                    L.i("wwb_mac", "TTAdSdk")
                    TTADManagerHolder.sInit = true
                    EventBus.getDefault().post(
                        TTInitCallBackEvent(true, System.currentTimeMillis() - now),
                    )
                }

                override fun fail(code: Int, msg: String) {
                    // Clearing the flag on failure lets a later initAllSdk call try again.
                    TTADManagerHolder.sInit = false
                    EventBus.getDefault().post(
                        TTInitCallBackEvent(false, System.currentTimeMillis() - now),
                    )
                }
            })
            // Set right after start is requested, before either callback arrives, so a second call
            // while start is pending skips init; fail later resets it.
            TTADManagerHolder.sInit = true
        }

    } else {
        // With no resolved app id, the ad SDK is never touched and a failure event with 0 ms is
        // posted.
        EventBus.getDefault().post(
            TTInitCallBackEvent(false, 0L),
        )
    }
}

/**
 * Only when static ads are enabled, writes the gate's slot ids to MMKV, AdRequestLimitUtils and
 * AdIdRecord; the twice-splash and startup-full ids go to AdIdRecord only.
 */
private fun syncStaticAdSlotsIfNeeded() {
    if (!GaokaoSevenAdGate.isStaticAdsEnabled()) {
        return
    }
    val splashResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH)
    val splashTwiceResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH_TWICE)
    val startupFullResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_FULL)
    val fullResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.BUSINESS_FULL)
    val rewardResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.REWARD)
    val feedResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.FEED)

    // These four slot ids are persisted in MMKV; the same ids are then mirrored into the in-memory
    // holders below.
    saveMMKVString(splashResolution.slotId, "splash_ad_id")
    saveMMKVString(fullResolution.slotId, "new_person_full_ad_id")
    saveMMKVString(rewardResolution.slotId, "reward_ad_id")
    saveMMKVString(feedResolution.slotId, "special_feed_ad_id")

    AdRequestLimitUtils.splashAdId = splashResolution.slotId
    AdRequestLimitUtils.fullAdId = fullResolution.slotId
    AdRequestLimitUtils.rewardAdId = rewardResolution.slotId
    AdRequestLimitUtils.feedAdId = feedResolution.slotId

    AdIdRecord.splashAdIdTwice = splashTwiceResolution.slotId
    AdIdRecord.screenImageAdId = startupFullResolution.slotId
    AdIdRecord.fullId = fullResolution.slotId
    AdIdRecord.rewardId = rewardResolution.slotId
    AdIdRecord.feedId = feedResolution.slotId

    L.i(
        "gk7_ads",
        "静态广告位已预置 splash=${splashResolution.slotId} twice=${splashTwiceResolution.slotId} startupFull=${startupFullResolution.slotId} full=${fullResolution.slotId} reward=${rewardResolution.slotId} feed=${feedResolution.slotId}",
    )
}

/**
 * Requires the "isAgreePrivacy" flag. Every check below runs on each call, but cacheStringIfBlank
 * keeps the first stored value, so later calls cannot change a key that already holds something
 * (for example "false").
 */
fun cacheRequiredDeviceContext(context: Context) {
    if (!getMMKVBool("isAgreePrivacy")) {
        return
    }

    val appContext = context.applicationContext
    val topActivity = ActivityUtils.getTopActivity()
    val brandRaw = Build.BRAND.orEmpty()
    val brandNormalized = normalizeBrand(brandRaw)

    // Magisk detection reuses the package check result so the app is looked up only once.
    val isXposed = detectXposed(appContext)
    val isFrida = detectFrida()
    val isMagiskAppInstalled = isPackageInstalled(appContext, "com.topjohnwu.magisk")
    val isMagisk = detectMagisk(isMagiskAppInstalled)
    val tracerPid = readTracerPid()
    val isDebuggerAttached = android.os.Debug.isDebuggerConnected() || android.os.Debug.waitingForDebugger()
    // Dynamic debugging means a debugger is attached, or waiting, or another process traces this
    // one (TracerPid above 0).
    val isDynamicDebug = isDebuggerAttached || tracerPid > 0
    // Any dynamic debugging counts as dump risk; the maps scan runs only when there is none.
    val isDumpRisk = isDynamicDebug || detectDumpRisk()
    // Android user id taken from the uid; 0 is the primary user.
    val virtualUserId = resolveVirtualUserId()
    val virtualEnvReason = detectVirtualEnvReason(appContext, virtualUserId)
    val hasVirtualEnv = virtualEnvReason.isNotEmpty()
    // True for any non-primary user, or when the reason list contains "dual"; "dual_app_tool"
    // matches, while "sandbox_path" alone does not.
    val hasDualApp = detectDualApp(virtualUserId, virtualEnvReason)
    // Combined flag over the four hook and debug checks, cached under "cached_hook".
    val isHookLikeRisk = isXposed || isFrida || isDynamicDebug || isMagisk

    // The lambdas run only when their key is blank, so identifiers already cached are not read
    // again.
    cacheStringIfBlank("cached_device_id") { DeviceUtils.getUniqueDeviceId() }
    cacheStringIfBlank("cached_android_id") {
        Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
    cacheStringIfBlank("cached_bundle_id") { appContext.packageName.orEmpty() }
    cacheStringIfBlank("cached_device_brand") { DeviceUtils.getManufacturer() }
    cacheStringIfBlank("cached_device_brand_raw") { brandRaw }
    cacheStringIfBlank("cached_device_brand_normalized") { brandNormalized }
    // Booleans are stored as "true" or "false"; both are non-blank, so a check result is cached
    // once and never refreshed.
    cacheStringIfBlank("cached_brand_empty") { brandRaw.isBlank().toString() }
    cacheStringIfBlank("cached_device_model") { DeviceUtils.getModel() }
    // Stored as "android" followed by the release string, for example "android13".
    cacheStringIfBlank("cached_platform_version") { "android" + Build.VERSION.RELEASE }
    cacheStringIfBlank("cached_has_sim") { PhoneUtils.isSimCardReady().toString() }
    cacheStringIfBlank("cached_is_root") { DeviceUtils.isDeviceRooted().toString() }
    cacheStringIfBlank("cached_is_simulator") { DeviceUtils.isEmulator().toString() }
    cacheStringIfBlank("cached_is_dev_mode") { DeviceUtils.isDevelopmentSettingsEnabled().toString() }
    cacheStringIfBlank("cached_user_agent") {
        // A missing property yields an empty string, which cacheStringIfBlank does not store, so
        // it is tried again on the next call.
        System.getProperty("http.agent") ?: ""
    }
    cacheStringIfBlank("cached_is_m8") { isXiaomiMi8().toString() }
    cacheStringIfBlank("cached_vpn") {
        TDInfoUtils.isVpnConnected(appContext).toString()
    }
    cacheStringIfBlank("cached_adb_enabled") {
        isAdbEnabled(appContext).toString()
    }
    cacheStringIfBlank("cached_install_source") {
        resolveInstallSource(appContext)
    }
    cacheStringIfBlank("cached_system_proxy") {
        hasSystemProxy(appContext).toString()
    }
    cacheStringIfBlank("cached_usb_plugged") {
        isUsbPlugged(appContext).toString()
    }
    cacheStringIfBlank("cached_xposed") {
        isXposed.toString()
    }
    cacheStringIfBlank("cached_frida") {
        isFrida.toString()
    }
    cacheStringIfBlank("cached_magisk_app_installed") {
        isMagiskAppInstalled.toString()
    }
    cacheStringIfBlank("cached_magisk") {
        isMagisk.toString()
    }
    cacheStringIfBlank("cached_tracer_pid") {
        tracerPid.toString()
    }
    cacheStringIfBlank("cached_debugger_connected") {
        isDebuggerAttached.toString()
    }
    cacheStringIfBlank("cached_dynamic_debug") {
        isDynamicDebug.toString()
    }
    cacheStringIfBlank("cached_dump_risk") {
        isDumpRisk.toString()
    }
    cacheStringIfBlank("cached_hook") {
        isHookLikeRisk.toString()
    }
    cacheStringIfBlank("cached_cloud_phone") {
        isCloudPhone().toString()
    }
    cacheStringIfBlank("cached_screen_recording") {
        isScreenRecording(topActivity).toString()
    }
    cacheStringIfBlank("cached_virtual_user_id") {
        virtualUserId.toString()
    }
    cacheStringIfBlank("cached_virtual_env_reason") {
        virtualEnvReason
    }
    cacheStringIfBlank("cached_virtual_env") {
        hasVirtualEnv.toString()
    }
    cacheStringIfBlank("cached_dual_app") {
        hasDualApp.toString()
    }
    cacheStringIfBlank("cached_app_debuggable") {
        isAppDebuggable(appContext).toString()
    }
}

fun readScreenshotDisabledFlag(): String {
    // With no top activity the flag reads as "false".
    val topActivity = ActivityUtils.getTopActivity() ?: return false.toString()
    // Tests the FLAG_SECURE bit of the top window's flags; a missing window or attributes counts
    // as 0, meaning not disabled.
    val disabled = (topActivity.window
        ?.attributes
        ?.flags
        ?.and(WindowManager.LayoutParams.FLAG_SECURE) ?: 0) != 0
    return disabled.toString()
}

/**
 * Skips the provider when the key already holds non-blank text; an empty trimmed value stores
 * nothing, so the provider runs again next time.
 */
private inline fun cacheStringIfBlank(key: String, provider: () -> String) {
    if (getMMKVString(key).isNotBlank()) {
        return
    }
    val value = provider().trim()
    if (value.isNotEmpty()) {
        saveMMKVString(value, key)
    }
}

private fun normalizeBrand(value: String): String {
    // Lowercases first, then strips every character outside a-z and 0-9, so " Brand-X 2 " becomes
    // "brandx2"; non-ASCII letters are dropped.
    return value.trim().lowercase().replace(Regex("[^a-z0-9]+"), "")
}

internal fun isXiaomiMi8(): Boolean {
    // Manufacturer must match ignoring case, and the lowercased model must contain "mi 8", so
    // longer model names with that text match too.
    return Build.MANUFACTURER.equals("xiaomi", ignoreCase = true) &&
        Build.MODEL.orEmpty().lowercase().contains("mi 8")
}

private fun isAdbEnabled(context: Context): Boolean {
    // A missing setting reads as 0 and any exception as false.
    return runCatching {
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
    }.getOrDefault(false)
}

private fun resolveInstallSource(context: Context): String {
    val packageManager = context.packageManager
    val packageName = context.packageName
    val source = runCatching {
        // On API 30 and up, the installing package is tried first, then the initiating one, then
        // the originating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).let { sourceInfo ->
                sourceInfo.installingPackageName
                    ?: sourceInfo.initiatingPackageName
                    ?: sourceInfo.originatingPackageName
            }
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(packageName)
        }
    }.getOrNull().orEmpty().trim()
    // A blank result or a failed lookup is reported as "pc".
    return source.ifBlank { "pc" }
}

private fun hasSystemProxy(context: Context): Boolean {
    // System properties are used when the platform host is null and when the port is not positive;
    // both a host and a positive port are needed for true.
    val proxyHost = runCatching { android.net.Proxy.getHost(context) }.getOrNull()
        ?: System.getProperty("http.proxyHost")
        ?: ""
    val proxyPort = runCatching { android.net.Proxy.getPort(context) }.getOrDefault(-1)
        .takeIf { it > 0 }
        ?: System.getProperty("http.proxyPort")?.toIntOrNull()
        ?: -1
    return proxyHost.isNotBlank() && proxyPort > 0
}

private fun isUsbPlugged(context: Context): Boolean {
    // With a null receiver, this returns the current sticky battery intent without registering
    // anything; null means no battery info.
    val batteryStatus = context.registerReceiver(
        null,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED),
    ) ?: return false
    val plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
    // Bit test on the plug source: USB gives true, while AC or wireless alone gives false.
    return plugged and BatteryManager.BATTERY_PLUGGED_USB != 0
}

private fun detectXposed(context: Context): Boolean {
    // Checks installed packages first, then whether the bridge class can be loaded by this app's
    // class loader.
    val xposedPackageInstalled = isPackageInstalled(context, "org.lsposed.manager") ||
        isPackageInstalled(context, "de.robv.android.xposed.installer")
    if (xposedPackageInstalled) {
        return true
    }
    return runCatching {
        Class.forName("de.robv.android.xposed.XposedBridge")
        true
    }.getOrDefault(false)
}

private fun detectFrida(): Boolean {
    // Line-by-line scans ignore case; an unreadable file counts as no match.
    val suspiciousTokenFound = containsSuspiciousToken("/proc/self/maps", "frida") ||
        containsSuspiciousToken("/proc/net/unix", "frida")
    if (suspiciousTokenFound) {
        return true
    }
    return listOf(
        "/data/local/tmp/frida-server",
        "/data/local/tmp/re.frida.server",
        "/system/bin/frida-server",
        "/system/xbin/frida-server",
    ).any { File(it).exists() }
}

private fun detectMagisk(magiskAppInstalled: Boolean): Boolean {
    if (magiskAppInstalled) {
        return true
    }
    // Any one of these paths existing is enough; an unreadable path simply reports false.
    return listOf(
        "/sbin/.magisk",
        "/debug_ramdisk/.magisk",
        "/data/adb/magisk",
        "/data/adb/ksu",
        "/init.magisk.rc",
    ).any { File(it).exists() }
}

/**
 * Finds the "TracerPid:" line in the process status; a missing line or unreadable file yields 0.
 */
private fun readTracerPid(): Int {
    val statusLine = runCatching {
        File("/proc/self/status").bufferedReader().useLines { lines ->
            lines.firstOrNull { it.startsWith("TracerPid:") }
        }
    }.getOrNull().orEmpty()
    // For example "TracerPid:\t1234" yields 1234; non-numeric text also falls back to 0.
    return statusLine.substringAfter(':').trim().toIntOrNull() ?: 0
}

private fun detectDumpRisk(): Boolean {
    // Scans the same maps file up to three times, stopping at the first token found.
    return containsSuspiciousToken("/proc/self/maps", "gdbserver") ||
        containsSuspiciousToken("/proc/self/maps", "android_server") ||
        containsSuspiciousToken("/proc/self/maps", "substrate")
}

private fun containsSuspiciousToken(path: String, token: String): Boolean {
    // Any read error, including a missing file, yields false rather than throwing.
    return runCatching {
        File(path).bufferedReader().useLines { lines ->
            lines.any { it.contains(token, ignoreCase = true) }
        }
    }.getOrDefault(false)
}

private fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return runCatching {
        // getPackageInfo throws when the package is not found, and that maps to false.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    }.getOrDefault(false)
}

internal fun isCloudPhone(): Boolean {
    // Joins the build fields with "|" and lowercases them so one substring test covers every field
    // at once.
    val deviceFingerprint = listOf(
        Build.BRAND.orEmpty(),
        Build.MANUFACTURER.orEmpty(),
        Build.MODEL.orEmpty(),
        Build.PRODUCT.orEmpty(),
        Build.DEVICE.orEmpty(),
        Build.FINGERPRINT.orEmpty(),
    ).joinToString("|").lowercase()
    // Substring match, so any field containing one of these tokens anywhere counts.
    return listOf("cloud", "remote", "virtual", "vmos", "bstar", "generic_x86")
        .any { deviceFingerprint.contains(it) }
}

private fun resolveVirtualUserId(): Int {
    // Android gives each user a range of 100000 uids, so uid 1010123 gives user 10 and
    // primary-user apps give 0.
    return Process.myUid() / 100000
}

private fun detectVirtualEnvReason(context: Context, virtualUserId: Int): String {
    // The ordered set keeps insertion order without duplicates, for example
    // "non_primary_user,dual_app_tool"; no reasons gives "", which makes hasVirtualEnv false.
    val reasons = linkedSetOf<String>()
    if (virtualUserId > 0) {
        reasons += "non_primary_user"
    }
    val baseDir = context.filesDir?.absolutePath.orEmpty().lowercase()
    if (baseDir.contains("virtual") || baseDir.contains("parallel") || baseDir.contains("dual")) {
        reasons += "sandbox_path"
    }
    if (isPackageInstalled(context, "com.excelliance.dualaid") ||
        isPackageInstalled(context, "com.lbe.parallel.intl")
    ) {
        reasons += "dual_app_tool"
    }
    return reasons.joinToString(",")
}

private fun detectDualApp(virtualUserId: Int, virtualEnvReason: String): Boolean {
    return virtualUserId > 0 || virtualEnvReason.contains("dual", ignoreCase = true)
}

private fun isAppDebuggable(context: Context): Boolean {
    // Tests the debuggable bit in this app's own ApplicationInfo flags.
    return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

private fun isScreenRecording(activity: Activity?): Boolean {
    return false
}

private fun logAdIdentifiers(context: Context) {
    // Reads ANDROID_ID fresh instead of from the cache, and logs it next to the stored OAID.
    val androidId = runCatching {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }.getOrDefault("")
    L.i(
        "gk7_privacy",
        "隐私同意后设备标识 ANDROID_ID=$androidId OAID=${getMMKVString("oa_id")} 广告SDK可读OAID=false 广告SDK可读ANDROID_ID=false",
    )
}

/**
 * Bugly 初始化
 */
private fun initBugly(application: Context) {
    CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", AppUtils.isAppDebug())

    // The strategy is created after the first initCrashReport call and takes effect through the
    // second call, which receives it.
    val strategy = CrashReport.UserStrategy(application)
    // crash堆栈回调
    strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
        // Returns the same single-entry map for every crash, whatever the crash type or message.
        override fun onCrashHandleStart(crashType: Int, errorType: String, errorMessage: String, errorStack: String): MutableMap<String, String> {
            val map = mutableMapOf<String, String>()
            //自定义通过 strategy 上传到后台的自定义crash内容
            map.put("Key", "Value")
            return map
        }

        override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String, errorMessage: String, errorStack: String): ByteArray? {
            try {
                val extraData = "Extra data."
                // Returns the same fixed bytes for every crash; null is returned only if encoding
                // throws.
                return extraData.toByteArray(charset("UTF-8"))
            } catch (e: Exception) {
                return null
            }

        }
    })

    CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", true, strategy)
}
