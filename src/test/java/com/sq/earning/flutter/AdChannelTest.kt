package com.sq.earning.flutter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTFullScreenVideoActivity
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import io.flutter.plugin.common.BinaryMessenger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubserver.AppServer
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/** J9 (ad channel, bridge page) and J10 (feed platform view), acting as Dart on the container. */
@RunWith(RobolectricTestRunner::class)
class AdChannelTest {
    private val server = AppServer(0, Paths.get("stubs/server/config.json")).start()
    private lateinit var home: ActivityController<FlutterContainerActivity>
    private lateinit var dart: BinaryMessenger
    private val ch = "com.sq.flutter/ad_sdk"

    @Before
    fun setUp() {
        NetWorkModule.baseUrl = server.baseUrl()
        saveMMKVBool(true, "isAgreePrivacy")
        saveMMKVString("oaid-ads", "oa_id")
        val repo = CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(NetWorkModule.provideOkHttpClient())))
        saveMMKVString(repo.toLogin().blockingFirst().data.token, "userToken")
        AdRequestLimitUtils.fullAdId = "full-1"
        AdRequestLimitUtils.feedAdId = "feed-1"
        AdRequestLimitUtils.rewardAdId = "reward-1"
        home = Robolectric.buildActivity(FlutterContainerActivity::class.java).setup()
        dart = home.get().flutterEngine.dartExecutor.binaryMessenger
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("pangle.nofill")
        AdRequestLimitUtils.fullAdId = ""
        AdRequestLimitUtils.feedAdId = ""
        AdRequestLimitUtils.rewardAdId = ""
        HttpHeaderUtils.isRiskUser = 0
        GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    private fun status(r: BinaryMessenger.Reply) = (r.value as Map<*, *>)["status"]

    /** Dart calls [method]; the bridge page it opens runs [act]; its result goes back to the container. */
    private fun viaBridge(method: String, args: Map<String, Any>, act: (ActivityController<FlutterAdBridgeActivity>) -> Unit): Map<*, *> {
        val reply = dart.invokeFromDart(ch, method, args)
        val intent = shadowOf(home.get()).nextStartedActivityForResult.intent
        val bridge = Robolectric.buildActivity(FlutterAdBridgeActivity::class.java, intent).setup()
        assertTrue(GaokaoSevenLaunchTracker.nativeModalInFlight)
        act(bridge)
        assertTrue(bridge.get().isFinishing)
        val page = shadowOf(bridge.get())
        bridge.pause().stop().destroy()
        assertFalse(GaokaoSevenLaunchTracker.nativeModalInFlight)
        shadowOf(home.get()).receiveResult(intent, page.resultCode, page.resultIntent)
        return reply.value as Map<*, *>
    }

    @Test
    fun fullAdShowsDirectlyAndAnswersOnceWhenClosedFailedOrTimedOut() {
        val r = dart.invokeFromDart(ch, "showFullAd", mapOf("actionName" to "a"))
        ShadowLooper.idleMainLooper()
        val page = Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup()
        assertNull(r.status)
        assertTrue(GaokaoSevenLaunchTracker.nativeModalInFlight)
        assertEquals("AD_IN_FLIGHT", dart.invokeFromDart(ch, "showRewardAd", null).errorCode)
        page.get().findViewById<View>(android.R.id.closeButton)!!.performClick()
        page.pause().stop().destroy()
        assertEquals(mapOf("status" to "closed", "adType" to "full", "slotId" to "full-1", "slotSource" to "cloud"),
            (r.value as Map<*, *>).filterKeys { it in setOf("status", "adType", "slotId", "slotSource") })
        assertFalse(GaokaoSevenLaunchTracker.nativeModalInFlight)

        // Loaded but never shown: the 15 s timeout answers; nothing answers twice.
        val late = dart.invokeFromDart(ch, "showFullAd", mapOf("adId" to "full-x"))
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        assertEquals("timeout", status(late))
        assertEquals("flutter", (late.value as Map<*, *>)["slotSource"])

        System.setProperty("pangle.nofill", "full-1")
        val fail = dart.invokeFromDart(ch, "showFullAd", null)
        ShadowLooper.idleMainLooper()
        assertEquals("load_fail", status(fail))
    }

    @Test
    fun gatesSkipWithTheSameKeysAndUnknownIsNotImplemented() {
        saveMMKVBool(false, "isAgreePrivacy")
        for (m in listOf("showFullAd", "showFeedAd", "showRewardAd")) assertEquals("skipped", status(dart.invokeFromDart(ch, m, null)))
        saveMMKVBool(true, "isAgreePrivacy")
        HttpHeaderUtils.isRiskUser = 1
        val clean = dart.invokeFromDart(ch, "showFeedAd", null).value as Map<*, *>
        assertEquals("风控用户命中纯净版，禁止请求广告", clean["message"])
        assertEquals("纯净版", clean["mode"])
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.rewardAdId = ""
        val empty = dart.invokeFromDart(ch, "showRewardAd", mapOf("rewardId" to " ")).value as Map<*, *>
        assertEquals(listOf("skipped", "missing_cloud"), listOf(empty["status"], empty["slotSource"]))
        assertNull(shadowOf(home.get()).nextStartedActivity)
        assertEquals("notImplemented", dart.invokeFromDart(ch, "showSplashAd", null).status)
    }

    @Test
    fun bridgeReportsFeedAndRewardResults() {
        val closed = viaBridge("showFeedAd", mapOf("width" to 600)) {
            ShadowLooper.idleMainLooper()
            it.get().findViewById<View>(android.R.id.closeButton)!!.performClick()
        }
        assertEquals(listOf("closed", "feed", "feed-1", "cloud"), listOf(closed["status"], closed["adType"], closed["slotId"], closed["slotSource"]))

        val rewarded = viaBridge("showRewardAd", mapOf("rewardId" to "reward-9")) {
            ShadowLooper.idleMainLooper()
            val page = Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, shadowOf(it.get()).nextStartedActivity).setup()
            ShadowLooper.idleMainLooper(TTFullScreenVideoActivity.VIDEO_SECONDS.toLong(), TimeUnit.SECONDS)
            idleUntil { it.get().isFinishing }
            page.pause().stop().destroy()
        }
        assertEquals(listOf("reward_success", "reward", "reward-9", "flutter"),
            listOf(rewarded["status"], rewarded["adType"], rewarded["slotId"], rewarded["slotSource"]))
        assertEquals(1, server.records("reward").size)

        val notEarned = viaBridge("showRewardAd", emptyMap()) {
            ShadowLooper.idleMainLooper()
            Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, shadowOf(it.get()).nextStartedActivity).setup().pause().stop().destroy()
        }
        assertEquals("reward_fail", notEarned["status"])
        System.setProperty("pangle.nofill", "feed-1")
        assertEquals("load_fail", viaBridge("showFeedAd", emptyMap()) { ShadowLooper.idleMainLooper() }["status"])
        val dismissed = viaBridge("showFeedAd", emptyMap()) {
            (it.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        }
        assertEquals("dismissed", dismissed["status"])
        // A full ad that loads but never shows: the page's 5 s timeout.
        val full = Intent(home.get(), FlutterAdBridgeActivity::class.java).putExtra("extra_ad_type", "full").putExtra("extra_ad_id", "full-2")
        val page = Robolectric.buildActivity(FlutterAdBridgeActivity::class.java, full).setup().get()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("timeout", shadowOf(page).resultIntent.getStringExtra("extra_result_status"))
    }

    @Test
    fun feedViewReportsItsEventsOnItsOwnChannel() {
        val views = home.get().flutterEngine.platformViewsController
        fun create(id: Int, args: Map<String, Any>?) = views.createView("com.sq.flutter/feed_ad_view", id, args).also { ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) }
        fun events(id: Int) = dart.callsToDart("com.sq.flutter/feed_ad_view_$id").map { (it.arguments as Map<*, *>).let { a -> "${a["visible"]} ${a["reason"]} ${a["heightPx"]} ${a["slotId"]}" } }
        create(1, mapOf("widthPx" to 600, "actionName" to "home"))
        assertEquals(listOf("true rendered 337 feed-1"), events(1))
        assertEquals("home", (dart.callsToDart("com.sq.flutter/feed_ad_view_1")[0].arguments as Map<*, *>)["actionName"])
        home.get().findViewById<View>(android.R.id.closeButton)!!.performClick()
        assertEquals("false closed 337 feed-1", events(1).last())
        create(2, mapOf("adId" to "feed-2"))
        assertEquals(listOf("true rendered 180 feed-2"), events(2))

        System.setProperty("pangle.nofill", "feed-1")
        create(3, null)
        HttpHeaderUtils.isRiskUser = 1
        create(4, null)
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.feedAdId = ""
        create(5, null)
        assertEquals(listOf("false load_fail 0 feed-1", "false feed_blocked_by_mode 0 feed-1", "false empty_slot 0 "), (3..5).map { events(it).single() })
        home.pause().stop().destroy()
        assertEquals("false disposed 180 feed-2", events(2).last())
        assertEquals(3, events(1).size)
    }
}
