/*
 * Pins the rules of the startup ad chain. These cover how GaokaoSevenAdGate picks the ad mode,
 * slot ids, the GroMore app id and request intervals from risk flags, the app code and its config.
 * They also cover how the splash progress controller times and drops animations, how the splash
 * bottom is styled per app code, and in what order GaokaoSevenLaunchTracker checks foreground
 * splash eligibility. These objects keep process-wide state, so setUp prepares MMKV, the utils
 * library and the app code, and tearDown resets every flag the tests change and nulls the gate's
 * cached config by reflection. staticConfig uses the same reflection to put a config with static
 * ads on in place of the cached one.
 */
package com.sq.common_module

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.Utils
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.splash.SplashBottomUtils
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.startup.GaokaoSevenAdGate.AdMode
import com.sq.common_module.common.startup.GaokaoSevenAdGate.SlotType
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.startup.GaokaoSevenSplashProgressController
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.UserInfoManager
import com.sq.common_module.common.utils.kt.saveMMKVInt
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar
import com.sq.earning.BuildConfig
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The rules the startup ad chain rests on. */
@RunWith(RobolectricTestRunner::class)
class StartupRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The private static field where the gate caches its config. Resetting it between tests keeps
     * one test's config out of the next, and setting it directly bypasses the asset.
     */
    private val configField = GaokaoSevenAdGate::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }

    @Before
    fun setUp() {
        MMKV.initialize(app)
        Utils.init(app)
        ShadowChoreographer.setPaused(true)
        // Tests start with the build's own app code; some tests switch to other codes, such as
        // 999999, to leave that path.
        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
    }

    @After
    fun tearDown() {
        // The field is static, so the receiver is null.
        configField.set(null, null)
        HttpHeaderUtils.appCode = ""
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.setInnerRisk(false)
        AdRequestLimitUtils.setSplashAdId("")
        HttpHeaderUtils.setWxOrZfb(false)
        with(GaokaoSevenLaunchTracker) {
            markPrivacyAgreed(false)
            markAdSdkInitialized(false)
            markHomeSplashFinished(false)
            markStartupSplashInFlight(false)
            markForegroundSplashInFlight(false)
            // Consuming the foreground return clears whatever background return an earlier test
            // left pending.
            consumeForegroundReturn()
        }
    }

    /** Puts a static-ads config in place of the asset's (the gate caches it per process). */
    private fun staticConfig(slots: Map<SlotType, String>, gromoreAppId: String = "", forceVisible: Boolean = false) {
        // Finds a nested class of the gate by its simple name, then the constructor with n
        // parameters, made accessible so a non-public one can be called.
        fun ctor(name: String, n: Int) = Class.forName("${GaokaoSevenAdGate::class.java.name}\$$name")
            .declaredConstructors.first { it.parameterCount == n }.apply { isAccessible = true }
        // Arguments in constructor order: static ads on, the forced-visibility flag, the GroMore
        // app id, an empty string and the slot map.
        val static = ctor("StaticAdConfig", 5).newInstance(true, forceVisible, gromoreAppId, "", slots)
        // The outer config takes a default identity, the static config, two numbers and two
        // labels, and is written straight into the cache.
        configField.set(null, ctor("LocalConfig", 6).newInstance(GaokaoSevenAdGate.IdentityConfig(), static, 1L, 2L, "test", "test"))
    }

    @Test
    fun modeFollowsRiskFlagsInGaokaoFlowOnly() {
        // With no risk flags and the build's app code, the mode is Formal. Either the server risk
        // flag or the inner risk flag switches it to Clean, which hides ads and blocks the startup
        // splash.
        assertEquals(AdMode.Formal, GaokaoSevenAdGate.resolveMode())
        HttpHeaderUtils.isRiskUser = 1
        assertEquals(AdMode.Clean, GaokaoSevenAdGate.resolveMode())
        assertTrue(GaokaoSevenAdGate.shouldHideAds())
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.setInnerRisk(true)
        assertEquals(AdMode.Clean, GaokaoSevenAdGate.resolveMode())
        assertFalse(GaokaoSevenAdGate.shouldAllowStartupSplash())
        // With another app code, the inner risk flag still set no longer changes the mode.
        HttpHeaderUtils.appCode = "999999"
        assertEquals(AdMode.Formal, GaokaoSevenAdGate.resolveMode())
        assertTrue(GaokaoSevenAdGate.shouldAllowStartupSplash())
        // Forced visibility in a static config overrides the risk flags.
        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
        staticConfig(emptyMap(), forceVisible = true)
        assertEquals(AdMode.Formal, GaokaoSevenAdGate.resolveMode())
    }

    @Test
    fun slotsResolveStaticThenCloudThenMissing() {
        // The spaces around the cloud splash id must be trimmed when the slot is resolved.
        AdRequestLimitUtils.setSplashAdId(" cloud-splash ")
        AdRequestLimitUtils.setRewardAdId("")
        // The reward id is blanked in AdRequestLimitUtils and AdIdRecord, so it can only come from
        // MMKV under reward_ad_id. The feed id is blanked in both with no MMKV value, so it has no
        // cloud source at all.
        AdIdRecord.rewardId = ""
        saveMMKVString("cloud-reward", "reward_ad_id")
        AdRequestLimitUtils.setFeedAdId("")
        AdIdRecord.feedId = ""
        // The shipped config has static ads off: cloud ids serve.
        assertEquals("cloud-splash", GaokaoSevenAdGate.resolveSlot(SlotType.STARTUP_SPLASH).slotId)
        assertEquals("cloud_only", GaokaoSevenAdGate.resolveSlot(SlotType.STARTUP_SPLASH).strategy)

        staticConfig(mapOf(SlotType.STARTUP_SPLASH to "static-splash"))
        // With static ads on, a slot in the map resolves to its static id. A slot absent from the
        // map falls back to the cloud id. With no cloud id either, the slot resolves to an empty
        // id with source missing_cloud, while the strategy still names the forced static config.
        val splash = GaokaoSevenAdGate.resolveSlot(SlotType.STARTUP_SPLASH)
        assertEquals("static-splash" to "asset_static", splash.slotId to splash.source)
        val reward = GaokaoSevenAdGate.resolveSlot(SlotType.REWARD)
        assertEquals("cloud-reward" to "cloud", reward.slotId to reward.source)
        val feed = GaokaoSevenAdGate.resolveSlot(SlotType.FEED)
        assertEquals("" to "missing_cloud", feed.slotId to feed.source)
        assertEquals("asset_forced_static", feed.strategy)
    }

    @Test
    fun gromoreIdComesFromStaticConfigElseCloud() {
        // Cloud ids are trimmed, a blank one is reported as missing_cloud, and a static config's
        // GroMore id wins over any cloud value.
        assertEquals("cloud", GaokaoSevenAdGate.gromoreAppIdSource(" 5001 "))
        assertEquals("5001", GaokaoSevenAdGate.resolveGromoreAppId(" 5001 "))
        assertEquals("missing_cloud", GaokaoSevenAdGate.gromoreAppIdSource(" "))
        staticConfig(emptyMap(), gromoreAppId = "static-1")
        assertEquals("asset_static", GaokaoSevenAdGate.gromoreAppIdSource("5001"))
        assertEquals("static-1", GaokaoSevenAdGate.resolveGromoreAppId("5001"))
    }

    @Test
    fun missingAssetGivesDefaultIntervals() {
        // An app code with no asset of its own gets the default policy: its source begins with
        // default:, requests are 60 s apart and static ads are off.
        HttpHeaderUtils.appCode = "310011"
        assertTrue(GaokaoSevenAdGate.policySource().startsWith("default:"))
        assertEquals(60_000L, GaokaoSevenAdGate.adRequestIntervalMs())
        assertFalse(GaokaoSevenAdGate.isStaticAdsEnabled())
    }

    @Test
    fun progressControllerTimesRemainderAndDropsStaleCallbacks() {
        val bar = RoundCornerProgressBar(app)
        val controller = GaokaoSevenSplashProgressController(bar)
        val ends = mutableListOf<String>()
        // Cancelling after 1 s must drop the start callback, even when the frames run far past
        // where the 3000 ms animation would have ended.
        controller.start(3000) { ends += "start" }
        idle(1000)
        controller.cancel()
        idle(5000)
        assertTrue(ends.isEmpty())

        // From 0.4 with a 3000 ms base, 1800 ms remain.
        bar.progress = 0.4f
        // The remainder is the part left times the 3000 ms base, (1 − 0.4) × 3000 = 1800 ms, so at
        // 1700 ms nothing has ended yet.
        controller.continueFromProgress { ends += "continue" }
        idle(1700)
        assertTrue(ends.isEmpty())
        // Finishing quickly replaces the running animation; its end is dropped.
        controller.finishQuickly { ends += "quick" }
        // The quick finish ends within 200 ms, and the callback of the replaced continue run never
        // fires, even 2 s later.
        idle(200)
        assertEquals(listOf("quick"), ends)
        idle(2000)
        assertEquals(listOf("quick"), ends)
        // Already full: the callback runs at once.
        controller.finishQuickly { ends += "full" }
        assertEquals(listOf("quick", "full"), ends)
    }

    /** Runs the main looper in 10 ms steps, one animation frame each. */
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) }

    @Test
    fun splashBottomStyleFollowsAppCode() {
        // Each handle() call gets fresh image views and a fresh bar but the same two text views,
        // so each check sees the styling of the latest call.
        val views = List(2) { AppCompatTextView(app) }
        val (tvUid, tvTop) = views
        tvTop.visibility = View.GONE
        val handle = { SplashBottomUtils.handleBottom(AppCompatImageView(app), tvUid, AppCompatImageView(app), tvTop, RoundCornerProgressBar(app)) }
        // With this code the hidden top text stays hidden.
        HttpHeaderUtils.appCode = "999999"
        handle()
        assertEquals(View.GONE, tvTop.visibility)

        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
        handle()
        assertEquals(View.VISIBLE, tvTop.visibility)
        assertEquals("正在加载志愿信息", tvTop.text.toString())
        assertEquals(0xFFE52B25.toInt(), tvTop.currentTextColor)
        assertEquals(0xFF333333.toInt(), tvUid.currentTextColor)

        // Code 310000 gets another top text and white uid text instead of the dark one.
        HttpHeaderUtils.appCode = "310000"
        handle()
        assertEquals("加载中...", tvTop.text.toString())
        assertEquals(0xFFFFFFFF.toInt(), tvUid.currentTextColor)
    }

    @Test
    fun shippedAssetParsesAroundComments() {
        // The shipped asset is JSON with comments, and it must parse around them. Its identity
        // gives app code 310007, and its request interval is 30 s for normal users and 60 s for
        // risk users.
        assertEquals("asset:gaokao_eight_ad_config.jsonc", GaokaoSevenAdGate.policySource())
        assertEquals("310007" to "secret85006", GaokaoSevenAdGate.identityConfig().let { it.appCode to it.routePath })
        assertEquals(30_000L, GaokaoSevenAdGate.adRequestIntervalMs())
        HttpHeaderUtils.isRiskUser = 1
        assertEquals(60_000L, GaokaoSevenAdGate.adRequestIntervalMs())
    }

    @Test
    fun foregroundSplashEligibilityFollowsItsOrder() {
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracker = GaokaoSevenLaunchTracker
        // Each check expects ineligible, with the given reason and retry flag. The calls below
        // clear one condition at a time, so each check reveals the next condition in the order the
        // tracker tests them.
        fun check(reason: String, retryable: Boolean) {
            val result = tracker.foregroundSplashEligibility(top)
            assertEquals(Triple(false, reason, retryable), Triple(result.eligible, result.reason, result.retryable))
        }
        // Risk user and no consent: the ad gate's reason comes first.
        HttpHeaderUtils.isRiskUser = 1
        check("风控用户命中纯净版，禁止请求广告", false)
        HttpHeaderUtils.isRiskUser = 0
        check("隐私协议未同意", false)
        tracker.markPrivacyAgreed(true)
        // With consent and SDK init set, the unfinished home splash is the first retryable reason.
        // Next comes the back_to_front_twice setting, stored in MMKV as 1, and then whether the
        // app has gone to the background.
        tracker.markAdSdkInitialized(true)
        check("首页首开屏尚未完成", true)
        tracker.markHomeSplashFinished(true)
        check("back_to_front_twice 未开启", false)
        saveMMKVInt(1, UserInfoManager.BACK_TO_FRONT)
        check("应用未进入后台，不触发返前台开屏", false)

        // Going to the background while the startup chain runs does not count.
        tracker.markStartupSplashInFlight(true)
        // A stop with 0 while the startup splash is in flight does not count as going to the
        // background. Once it is not in flight, a stop with 1 still does not count, and a stop
        // with 0 does.
        tracker.onActivityStopped(top, 0)
        check("应用未进入后台，不触发返前台开屏", false)
        tracker.markStartupSplashInFlight(false)
        tracker.onActivityStopped(top, 1)
        assertFalse(tracker.appWentBackground)
        tracker.onActivityStopped(top, 0)
        assertTrue(tracker.appWentBackground)

        // A foreground splash already showing outranks an unfinished payment flow, and both
        // reasons are retryable.
        tracker.markForegroundSplashInFlight(true)
        HttpHeaderUtils.setWxOrZfb(true)
        check("返前台开屏正在展示中", true)
        tracker.markForegroundSplashInFlight(false)
        check("微信或支付宝流程未结束", true)
        HttpHeaderUtils.setWxOrZfb(false)
        // A null top activity has its own reason. With every condition cleared the activity is
        // eligible, until the app code leaves the flow.
        assertEquals("当前前台 Activity 缺失", tracker.foregroundSplashEligibility(null).reason)
        assertTrue(tracker.foregroundSplashEligibility(top).eligible)
        HttpHeaderUtils.appCode = "999999"
        check("当前不是高考 Flutter 启动链", false)
    }
}
