/*
 * Drives the ad method channel and the feed platform view as Dart would, through the binary
 * messenger of a real container activity, against a local AppServer. setUp logs in to get a token,
 * gives consent, seeds the cloud slot ids and blanks the AdIdRecord ones, then builds the
 * container. Full ads open the ad page straight from the container. Feed and reward ads go through
 * a bridge activity started for result, which viaBridge drives and then hands back to the
 * container. The tracker's native-modal flag must be up while an ad or bridge is open and down
 * afterwards, and tearDown resets it with the other statics.
 */
package com.sq.earning.flutter

import com.sq.earning.idleUntil
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTFullScreenVideoActivity
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import io.flutter.plugin.common.BinaryMessenger
import org.junit.After
import org.junit.Assert.*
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

/** The ad channel and its bridge page, and the feed platform view, acting as Dart on the container. */
@RunWith(RobolectricTestRunner::class)
class AdChannelTest {
    /**
     * Port 0 lets the server pick a free port; each test instance starts its own, and tearDown
     * stops it.
     */
    private val server = AppServer(0, Paths.get("stubs/server/config.json")).start()
    private lateinit var home: ActivityController<FlutterContainerActivity>
    private lateinit var dart: BinaryMessenger
    private val ch = "com.sq.flutter/ad_sdk"

    @Before
    fun setUp() {
        // Must be set before the Retrofit and OkHttp providers below build the repository, or the
        // login would not reach this server.
        NetWorkModule.baseUrl = server.baseUrl()
        // Without consent every ad method answers "skipped", as the gates test shows.
        saveMMKVBool(true, "isAgreePrivacy")
        saveMMKVString("oaid-ads", "oa_id")
        val repo = CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(NetWorkModule.provideOkHttpClient())))
        // blockingFirst makes the login synchronous, so the token is stored before the container
        // starts.
        saveMMKVString(repo.toLogin().blockingFirst().data.token, "userToken")
        // Used when Dart passes no slot id, and then reported with slotSource "cloud". For
        // example, showFullAd with only an actionName answers slotId "full-1".
        AdRequestLimitUtils.fullAdId = "full-1"
        AdRequestLimitUtils.feedAdId = "feed-1"
        AdRequestLimitUtils.rewardAdId = "reward-1"
        AdIdRecord.rewardId = "" // other tests' init data may have set these
        AdIdRecord.feedId = ""
        // setup() runs create, start and resume, so the engine exists when its messenger is read
        // next.
        home = Robolectric.buildActivity(FlutterContainerActivity::class.java).setup()
        dart = home.get().flutterEngine.dartExecutor.binaryMessenger
    }

    @After
    fun tearDown() {
        server.stop()
        // While set, the ad load for the named slot fails; left set, it would break later tests.
        System.clearProperty("pangle.nofill")
        AdRequestLimitUtils.fullAdId = ""
        AdRequestLimitUtils.feedAdId = ""
        AdRequestLimitUtils.rewardAdId = ""
        HttpHeaderUtils.isRiskUser = 0
        // The flag is static, so an ad left open here would block ads in the next test.
        GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
    }


    /** The reply's values under [keys]. */
    private fun BinaryMessenger.Reply.pick(vararg keys: String) = (value as Map<*, *>).let { m -> keys.map { m[it] } }

    /**
     * The returned Reply has a null status until the native side answers, so a call can be checked
     * while it is still pending.
     */
    private fun call(method: String, args: Any? = null) = dart.invokeFromDart(ch, method, args)

    /**
     * Takes, and so consumes, the next intent that [from] started, and builds the ad page with it;
     * call it once per started ad.
     */
    private fun adPage(from: android.app.Activity) = Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, shadowOf(from).nextStartedActivity).setup()

    /** Dart calls [method]; the bridge page it opens runs [act]; its result goes back to the container. */
    private fun viaBridge(method: String, args: Map<String, Any>, act: (FlutterAdBridgeActivity) -> Unit): BinaryMessenger.Reply {
        // The reply stays unanswered until the bridge's result reaches the container at the end.
        val reply = call(method, args)
        // The container starts the bridge for a result, so the intent sits in the for-result queue
        // rather than the plain one.
        val intent = shadowOf(home.get()).nextStartedActivityForResult.intent
        val bridge = Robolectric.buildActivity(FlutterAdBridgeActivity::class.java, intent).setup()
        // The flag goes up as soon as the bridge opens, before any ad is shown.
        assertTrue(GaokaoSevenLaunchTracker.nativeModalInFlight)
        // Runs the bridge's posted load, so [act] sees the ad or the failure.
        ShadowLooper.idleMainLooper()
        act(bridge.get())
        // [act] must lead the bridge to finish itself; a bridge that stays open fails here.
        assertTrue(bridge.get().isFinishing)
        val page = shadowOf(bridge.get())
        // The flag is only cleared once the bridge has gone through its own teardown.
        bridge.pause().stop().destroy()
        assertFalse(GaokaoSevenLaunchTracker.nativeModalInFlight)
        // Delivering the bridge's result code and intent to the container is what answers the Dart
        // reply captured above.
        shadowOf(home.get()).receiveResult(intent, page.resultCode, page.resultIntent)
        return reply
    }

    @Test
    fun fullAdShowsDirectlyAndAnswersOnceWhenClosedFailedOrTimedOut() {
        val reply = call("showFullAd", mapOf("actionName" to "a"))
        ShadowLooper.idleMainLooper()
        val page = adPage(home.get())
        // The full ad is on screen, so the call is still unanswered.
        assertNull(reply.status)
        assertTrue(GaokaoSevenLaunchTracker.nativeModalInFlight)
        // A second ad while one is open is refused at once with an error code, not queued.
        assertEquals("AD_IN_FLIGHT", call("showRewardAd").errorCode)
        page.get().findViewById<View>(android.R.id.closeButton)!!.performClick()
        page.pause().stop().destroy()
        // No adId was passed, so the slot is the cloud "full-1".
        assertEquals(listOf("closed", "full", "full-1", "cloud"), reply.pick("status", "adType", "slotId", "slotSource"))
        assertFalse(GaokaoSevenLaunchTracker.nativeModalInFlight)

        // Loaded but never shown: the 15 s timeout answers (answering twice would throw).
        val late = call("showFullAd", mapOf("adId" to "full-x"))
        // An adId passed by Dart is reported as slotSource "flutter"; moving the looper clock 15 s
        // with no page built fires the timeout.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS)
        assertEquals(listOf("timeout", "flutter"), late.pick("status", "slotSource"))

        System.setProperty("pangle.nofill", "full-1")
        // With no arguments the cloud slot "full-1" is used, and the no-fill property makes it
        // fail.
        val fail = call("showFullAd")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("load_fail"), fail.pick("status"))
    }

    @Test
    fun gatesSkipWithTheSameKeysAndUnknownIsNotImplemented() {
        // Each of the three methods answers the same "skipped" status.
        saveMMKVBool(false, "isAgreePrivacy")
        for (m in listOf("showFullAd", "showFeedAd", "showRewardAd")) assertEquals(listOf("skipped"), call(m).pick("status"))
        saveMMKVBool(true, "isAgreePrivacy")
        HttpHeaderUtils.isRiskUser = 1
        // A risk user gets a message and a mode label instead of an ad request.
        assertEquals(listOf("风控用户命中纯净版，禁止请求广告", "纯净版"), call("showFeedAd").pick("message", "mode"))
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.rewardAdId = ""
        // A blank rewardId counts as absent, and with the cloud reward id also empty the call
        // answers "skipped" with slotSource "missing_cloud".
        assertEquals(listOf("skipped", "missing_cloud"), call("showRewardAd", mapOf("rewardId" to " ")).pick("status", "slotSource"))
        // Methods the channel does not know answer notImplemented.
        assertEquals("notImplemented", call("showSplashAd").status)
    }

    @Test
    fun bridgeReportsFeedAndRewardResults() {
        val keys = arrayOf("status", "adType", "slotId", "slotSource")
        // Tapping the ad's close button inside the bridge yields "closed".
        val closed = viaBridge("showFeedAd", mapOf("width" to 600)) { it.findViewById<View>(android.R.id.closeButton)!!.performClick() }
        assertEquals(listOf("closed", "feed", "feed-1", "cloud"), closed.pick(*keys))
        // The rewardId from Dart wins over the cloud "reward-1" and is reported as slotSource
        // "flutter".
        val rewarded = viaBridge("showRewardAd", mapOf("rewardId" to "reward-9")) {
            val page = adPage(it)
            // Moving the clock the length of the video earns the reward, and the bridge then
            // finishes on its own.
            ShadowLooper.idleMainLooper(TTFullScreenVideoActivity.VIDEO_SECONDS.toLong(), TimeUnit.SECONDS)
            idleUntil { it.isFinishing }
            page.pause().stop().destroy()
        }
        assertEquals(listOf("reward_success", "reward", "reward-9", "flutter"), rewarded.pick(*keys))
        // The reward is recorded on the server exactly once.
        assertEquals(1, server.records("reward").size)
        // Closed before the reward was earned.
        assertEquals(listOf("reward_fail"), viaBridge("showRewardAd", emptyMap()) { adPage(it).pause().stop().destroy() }.pick("status"))
        // The page's own close control.
        val dismissed = viaBridge("showFeedAd", emptyMap()) { (it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick() }
        assertEquals(listOf("dismissed"), dismissed.pick("status"))
        System.setProperty("pangle.nofill", "feed-1")
        // The act is empty: the failed load alone must finish the bridge.
        assertEquals(listOf("load_fail"), viaBridge("showFeedAd", emptyMap()) { }.pick("status"))
        // A full ad that loads but never shows: the page's 5 s timeout.
        val full = Intent(home.get(), FlutterAdBridgeActivity::class.java).putExtra("extra_ad_type", "full").putExtra("extra_ad_id", "full-2")
        val page = Robolectric.buildActivity(FlutterAdBridgeActivity::class.java, full).setup().get()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("timeout", shadowOf(page).resultIntent.getStringExtra("extra_result_status"))
    }

    @Test
    fun feedViewReportsItsEventsOnItsOwnChannel() {
        val views = home.get().flutterEngine.platformViewsController
        // Each view gets two seconds of looper clock to load and render before its events are
        // read.
        fun create(id: Int, args: Map<String, Any>?) = views.createView("com.sq.flutter/feed_ad_view", id, args).also { ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) }
        // Each event on the view's own channel is turned into "visible reason heightPx slotId
        // actionName", so one string per call can be compared.
        fun events(id: Int) = dart.callsToDart("com.sq.flutter/feed_ad_view_$id").map { c -> (c.arguments as Map<*, *>).let { "${it["visible"]} ${it["reason"]} ${it["heightPx"]} ${it["slotId"]} ${it["actionName"]}" } }
        // A blank adId falls back to the cloud "feed-1", and a width of 600 px is reported as a
        // height of 337.
        create(1, mapOf("widthPx" to 600, "actionName" to "home", "adId" to " "))
        assertEquals(listOf("true rendered 337 feed-1 home"), events(1))
        // The feed view lives in the container's view tree, so its close button is found from the
        // container.
        home.get().findViewById<View>(android.R.id.closeButton)!!.performClick()
        assertEquals("false closed 337 feed-1 home", events(1).last())

        System.setProperty("pangle.nofill", "feed-1")
        create(3, null)
        HttpHeaderUtils.isRiskUser = 1
        create(4, null)
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.feedAdId = ""
        create(5, null)
        // substring(6) drops the "false " prefix, and substringBeforeLast drops the actionName,
        // which is "null" here. For example, "false load_fail 0 feed-1 null" becomes "load_fail 0
        // feed-1". With no slot the slotId is empty, so "empty_slot 0 " keeps a trailing space.
        // Each of these views sends exactly one event.
        assertEquals(listOf("load_fail 0 feed-1", "feed_blocked_by_mode 0 feed-1", "empty_slot 0 "), (3..5).map { events(it).single().substring(6).substringBeforeLast(' ') })
        // Destroying the container disposes view 1, which then reports "disposed" with its last
        // height.
        home.pause().stop().destroy()
        assertEquals("false disposed 337 feed-1 home", events(1).last())
    }
}
