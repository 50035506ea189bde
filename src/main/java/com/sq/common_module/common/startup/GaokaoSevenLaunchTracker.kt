/*
 * Tracks startup and background state in one process-wide object and decides whether a splash ad
 * may be shown when the app comes back to the foreground. Callers set the flags through the mark
 * methods. onActivityStopped, given the visible-activity count, sets appWentBackground only when
 * that count reaches zero after the home splash has finished and no startup splash, foreground
 * splash or native modal is in flight. foregroundSplashEligibility then walks the flags in a fixed
 * order and returns the first blocking reason. consumeForegroundReturn clears the background flag,
 * so the next check fails again until another background transition.
 */
package com.sq.common_module.common.startup

import android.app.Activity

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.AppCodeUtils
import com.sq.common_module.common.utils.kt.UserInfoManager
import com.sq.common_module.common.utils.kt.getMMKVInt

object GaokaoSevenLaunchTracker {
    private const val LOG_TAG = "gk7_foreground"

    /**
     * Simple class names of top activities over which a foreground splash is never shown; the
     * match is by simpleName only, so any class with one of these names is filtered whatever its
     * package.
     */
    private val disallowedTopActivities = setOf(
        "ScreenActivity",
        "BackToForegroundActivity",
        "Stub_Standard_Portrait_Activity",
        "Stub_Standard_Landscape_Activity",
        "TTFullScreenVideoActivity",
        "FlutterAdBridgeActivity",
        "BaseWebActivity",
        "DeleteAccountActivity",
        "GaokaoEightSettingsRouteActivity",
        "GaokaoEightPrivacySettingsRouteActivity",
        "GaokaoNineSettingsRouteActivity",
        "GaokaoNinePrivacySettingsRouteActivity",
        "GaokaoTwelveSettingsRouteActivity",
        "GaokaoTwelvePrivacySettingsRouteActivity"
    )

    private fun isGaokaoFlutterStartupFlow(): Boolean {
        return AppCodeUtils.isGaokaoSeven() ||
            AppCodeUtils.isGaokaoEight() ||
            AppCodeUtils.isGaokaoNine() ||
            AppCodeUtils.isGaokaoTwelve()
    }

    /**
     * The fields below are readable anywhere but can change only through the mark, reset and
     * consume methods. None of them is synchronized.
     */
    var privacyAgreed: Boolean = false
        private set
    var adSdkInitialized: Boolean = false
        private set
    var homeSplashFinished: Boolean = false
        private set
    var appWentBackground: Boolean = false
        private set
    var startupSplashInFlight: Boolean = false
        private set
    var foregroundSplashInFlight: Boolean = false
        private set
    var nativeModalInFlight: Boolean = false
        private set

    data class ForegroundEligibility(
        val eligible: Boolean,
        val reason: String,
        val retryable: Boolean
    )

    /**
     * Clears the in-flight and home-splash flags before a new startup chain. privacyAgreed and
     * appWentBackground are deliberately left untouched.
     */
    fun resetForStartup() {
        homeSplashFinished = false
        // 如果应用已经进入后台，重置时不要清除该状态，保留延续前后台逻辑
        startupSplashInFlight = false
        foregroundSplashInFlight = false
        nativeModalInFlight = false
        // 同步广告 SDK 的真实初始化状态
        adSdkInitialized = runCatching { TTAdSdk.isInitSuccess() }.getOrDefault(false)
        L.i(LOG_TAG, "重置启动链门禁 adSdkInitialized=$adSdkInitialized appWentBackground=$appWentBackground")
    }

    fun markPrivacyAgreed(value: Boolean) {
        privacyAgreed = value
        L.i(LOG_TAG, "隐私同意状态=$value")
    }

    fun markAdSdkInitialized(value: Boolean) {
        adSdkInitialized = value
        L.i(LOG_TAG, "广告SDK初始化状态=$value")
    }

    fun markHomeSplashFinished(value: Boolean) {
        homeSplashFinished = value
        L.i(LOG_TAG, "首页首开屏完成=$value")
    }

    fun markStartupSplashInFlight(value: Boolean) {
        startupSplashInFlight = value
        L.i(LOG_TAG, "启动广告链进行中=$value")
    }

    fun markForegroundSplashInFlight(value: Boolean) {
        foregroundSplashInFlight = value
        L.i(LOG_TAG, "返前台开屏进行中=$value")
    }

    fun markNativeModalInFlight(value: Boolean) {
        nativeModalInFlight = value
        L.i(LOG_TAG, "原生弹层进行中=$value")
    }

    fun onActivityStarted(activity: Activity, count: Int) {
        L.i(LOG_TAG, "Activity Started=${activity.javaClass.simpleName} 可见数量=$count")
    }

    fun onActivityResumed(activity: Activity, count: Int) {
        L.i(LOG_TAG, "Activity Resumed=${activity.javaClass.simpleName} 可见数量=$count")
    }

    fun onActivityStopped(activity: Activity, count: Int) {
        // Only the transition to zero visible activities is considered. Any in-flight ad or modal
        // wins over homeSplashFinished, because it appears earlier in the when, so ad activities
        // stopping during startup are not mistaken for a real background.
        if (count == 0) {
            when {
                startupSplashInFlight -> {
                    L.i(LOG_TAG, "忽略启动广告链进行中的后台标记 reason=activityStopped=${activity.javaClass.simpleName}")
                }
                foregroundSplashInFlight -> {
                    L.i(LOG_TAG, "忽略返前台开屏进行中的后台标记 reason=activityStopped=${activity.javaClass.simpleName}")
                }
                nativeModalInFlight -> {
                    L.i(LOG_TAG, "忽略原生弹层进行中的后台标记 reason=activityStopped=${activity.javaClass.simpleName}")
                }
                homeSplashFinished -> markAppWentBackground("activityStopped=${activity.javaClass.simpleName}")
                else -> {
                    L.i(LOG_TAG, "忽略启动链未完成的后台标记 reason=activityStopped=${activity.javaClass.simpleName}")
                }
            }
        }
        L.i(LOG_TAG, "Activity Stopped=${activity.javaClass.simpleName} 可见数量=$count")
    }

    fun markAppWentBackground(reason: String) {
        appWentBackground = true
        L.i(LOG_TAG, "应用已进入后台 reason=$reason")
    }

    fun onReturnedForeground(activity: Activity) {
        L.i(LOG_TAG, "应用回到前台 activity=${activity.javaClass.simpleName}")
    }

    /**
     * The first failing branch decides the result, so order matters. For example, with privacy not
     * agreed and the SDK not ready, the reason is the privacy one with retryable false. Retryable
     * true marks transient blockers worth checking again later; false marks configuration or state
     * that a retry will not change.
     */
    fun foregroundSplashEligibility(topActivity: Activity?): ForegroundEligibility {
        return when {
            !isGaokaoFlutterStartupFlow() -> ForegroundEligibility(false, "当前不是高考 Flutter 启动链", false)
            GaokaoSevenAdGate.shouldHideAds() -> ForegroundEligibility(false, GaokaoSevenAdGate.hideReason(), false)
            !GaokaoSevenAdGate.shouldAllowForegroundSplash() -> ForegroundEligibility(false, "当前模式=${GaokaoSevenAdGate.modeLabel()} 不允许返前台开屏", false)
            !privacyAgreed -> ForegroundEligibility(false, "隐私协议未同意", false)
            !isAdSdkReady() -> ForegroundEligibility(false, "广告 SDK 未初始化完成", true)
            !homeSplashFinished -> ForegroundEligibility(false, "首页首开屏尚未完成", true)
            // Only a stored value of exactly 1 enables the return-to-foreground splash; any other
            // value blocks it permanently for this check.
            getMMKVInt(UserInfoManager.BACK_TO_FRONT) != 1 -> ForegroundEligibility(false, "back_to_front_twice 未开启", false)
            !appWentBackground -> ForegroundEligibility(false, "应用未进入后台，不触发返前台开屏", false)
            foregroundSplashInFlight -> ForegroundEligibility(false, "返前台开屏正在展示中", true)
            startupSplashInFlight -> ForegroundEligibility(false, "启动广告链仍在进行中", true)
            nativeModalInFlight -> ForegroundEligibility(false, "原生广告弹层仍在进行中", true)
            HttpHeaderUtils.isShowSplashAd -> ForegroundEligibility(false, "返前台开屏标记仍未释放", true)
            HttpHeaderUtils.isRewardShowing -> ForegroundEligibility(false, "激励广告仍在播放中", true)
            HttpHeaderUtils.isWxOrZfb -> ForegroundEligibility(false, "微信或支付宝流程未结束", true)
            HttpHeaderUtils.isWifiOptimizing || HttpHeaderUtils.isWiFiOpt -> ForegroundEligibility(false, "优化弹层流程未结束", true)
            // The null check must come before the later branches, which smart-cast topActivity to
            // non-null.
            topActivity == null -> ForegroundEligibility(false, "当前前台 Activity 缺失", true)
            topActivity.isFinishing || topActivity.isDestroyed -> ForegroundEligibility(false, "当前前台 Activity 已结束", true)
            disallowedTopActivities.contains(topActivity.javaClass.simpleName) ->
                ForegroundEligibility(false, "当前前台 Activity 命中过滤名单", true)
            else -> ForegroundEligibility(true, "满足返前台开屏条件", false)
        }
    }

    /**
     * Caches a positive SDK result into adSdkInitialized so later calls skip the query. A false or
     * throwing query is not cached, so the SDK is asked again next time.
     */
    private fun isAdSdkReady(): Boolean {
        if (adSdkInitialized) return true
        val initialized = runCatching { TTAdSdk.isInitSuccess() }.getOrDefault(false)
        if (initialized) {
            markAdSdkInitialized(true)
        }
        return initialized
    }

    fun consumeForegroundReturn() {
        appWentBackground = false
    }
}
