/*
 * Runs SplashTwiceActivity, the home splash, through its risk check, splash ads and routing to the
 * main route activity, against a local AppServer and the risk and ad SDKs. setUp pauses animation
 * frames, logs in for a token, seeds both splash slot ids and the splash timing, marks the risk
 * answer as pending with -1, and initializes the SDKs. Each test opens the page through
 * MyActivityUtils as the app does, waits for the risk answer, then moves the looper clock until
 * the page finishes. Ads that loaded are read from the server's adTrace records.
 */
package com.sq.earning.splash

import android.content.Intent
import android.view.View
import cn.tongdun.mobrisk.TDRisk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoActivity
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.bean.InitData
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.pange.TTADManagerHolder
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.SplashConstant
import com.sq.common_module.common.utils.TDInfoUtils
import com.sq.common_module.common.utils.kt.MyActivityUtils
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.earning.flutter.GaokaoEightMainRouteActivity
import com.sq.earning.utils.initAllSdk
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubserver.AppServer

/** SplashTwiceActivity against the server, Tongdun and Pangle stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeSplashTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppServer(0, Paths.get("stubs/server/config.json")).start()
    private lateinit var repository: CommonRepository

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // animation frames only as the looper's clock moves
        // Starting an activity that the manifest does not declare then throws, so every route the
        // splash takes is checked.
        shadowOf(app).checkActivities(true)
        NetWorkModule.baseUrl = server.baseUrl()
        repository = CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(NetWorkModule.provideOkHttpClient())))
        saveMMKVBool(true, "isAgreePrivacy")
        saveMMKVString(login("oaid-home"), "userToken")
        // The first splash slot comes from MMKV and the second from AdIdRecord, which gives the
        // order "splash-101", "splash-202".
        saveMMKVString("splash-101", "splash_ad_id")
        AdIdRecord.splashAdIdTwice = "splash-202"
        AdIdRecord.screenImageAdId = "full-207"
        // Each splash shows for 5 seconds.
        SplashConstant.run { showSplashSeconds = 5; showSplashTimes = 1 }
        TDInfoUtils.setRiskOpen(true)
        HttpHeaderUtils.isRiskUser = -1 // until the risk answer is in
        // Cleared so that initAllSdk initializes the ad SDK again in this test, not treating it as
        // already started.
        TTADManagerHolder.sInit = false
        initAllSdk(InitData(gromoreAppId = "5400001"), app)
    }

    @After
    fun tearDown() {
        server.stop()
        HttpHeaderUtils.isRiskUser = 0
        AdIdRecord.splashAdIdTwice = ""
        AdIdRecord.screenImageAdId = ""
        SplashConstant.run { twiceOpenScreen = 0; showSplashTimes = 0; showSplashSeconds = 0 }
        TTADManagerHolder.sInit = false
    }

    /**
     * The server ties the account to the "oa_id" stored just before the login, so each OAID logs
     * in as its own user.
     */
    private fun login(oaid: String): String {
        saveMMKVString(oaid, "oa_id")
        return repository.toLogin().blockingFirst().data.token
    }

    /** Runs the main looper in 100 ms steps of its clock until [done]. */
    private fun runUntil(advance: Boolean = true, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            if (advance) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** Opens the home splash as the app does and waits for its risk answer. */
    private fun openHomeSplash(): SplashTwiceActivity {
        MyActivityUtils.toHomeSplashActivity()
        // The page is started without an activity, so its intent is on the application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(SplashTwiceActivity::class.java, intent).setup().get()
        // The clock is not moved here, so no splash timer fires before the risk answer arrives.
        runUntil(false) { HttpHeaderUtils.isRiskUser != -1 }
        return activity
    }

    /**
     * Keeps the ad ids of type "0" traces with requestStatus 1, the type the splash slots are
     * traced with.
     */
    private fun loadedAds() = server.records("adTrace")
        .filter { it["type"].asString == "0" && it["requestStatus"].asInt == 1 }.map { it["adId"].asString }

    private fun routedHome(activity: SplashTwiceActivity): Intent {
        // Moves the clock until the page finishes itself, then expects the main route activity as
        // its next start.
        runUntil { activity.isFinishing }
        return shadowOf(activity).nextStartedActivity.also {
            assertEquals(GaokaoEightMainRouteActivity::class.java.name, it.component!!.className)
        }
    }

    @Test
    fun twiceOpenScreenShowsTwoSplashesReportsInitPreloadsAndRoutesToMain() {
        SplashConstant.twiceOpenScreen = 1
        val activity = openHomeSplash()
        // The server answered this user as not risky, replacing the -1.
        assertEquals(0, HttpHeaderUtils.isRiskUser)
        // The page forwards "jump" -1 to the main route.
        assertEquals(-1, routedHome(activity).getIntExtra("jump", 0))
        assertTrue(getMMKVBool("request_ad"))
        // Both splash loads and the SDK init report reach the server asynchronously, so the test
        // waits for them.
        runUntil { loadedAds().size == 2 && server.records("initStatus").isNotEmpty() }
        assertEquals(listOf("splash-101", "splash-202"), loadedAds())
        // Exactly one init report is recorded, and its status is 0.
        assertEquals(0, server.records("initStatus").single()["status"].asInt)
    }

    @Test
    fun riskUserSkipsAdsAndRoutes() {
        // One device behind more than maxUsersPerBlackBox (3) accounts makes the server call them risky.
        val td = TDInfoUtils.getTDBean()
        // The risk SDK must be set up before getBlackBox can give the fingerprint shared by the
        // accounts below.
        TDRisk.initWithOptions(app, TDRisk.Builder().partnerCode(td.partnerCode).appName(td.appName).appKey(td.appKey).country(TDRisk.COUNTRY_CN))
        // The home user's token is kept, to be restored once the other accounts have checked in.
        val token = login("oaid-home")
        (1..3).forEach {
            // Each other account logs in and stores its own token, so its risk check runs as that
            // user with the same fingerprint.
            saveMMKVString(login("oaid-other-$it"), "userToken")
            repository.checkRisk(TDRisk.getBlackBox(), "open").blockingFirst()
        }
        // The splash then runs as the first user, now behind the same fingerprint as the others.
        saveMMKVString(token, "userToken")
        SplashConstant.twiceOpenScreen = 1
        val activity = openHomeSplash()
        assertEquals(1, HttpHeaderUtils.isRiskUser)
        routedHome(activity)
        // A risk user never sets "request_ad" and loads no ad.
        assertFalse(getMMKVBool("request_ad"))
        assertTrue(loadedAds().isEmpty())
    }

    @Test
    fun twiceOpenScreenTwoShowsFullAdThenAuditRoute() {
        // With the value 2 a full-screen ad follows the first splash instead of a second splash.
        SplashConstant.twiceOpenScreen = 2
        // With the audit flag the page routes home without a "jump" extra.
        saveMMKVBool(true, "isAudit")
        val activity = openHomeSplash()
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val full = shadowOf(activity).nextStartedActivity
        assertEquals(TTFullScreenVideoActivity::class.java.name, full.component!!.className)
        val page = Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, full).setup()
        // Closing the full ad lets the page go on to route.
        page.get().findViewById<View>(android.R.id.closeButton).performClick()
        page.pause().stop().destroy()
        assertFalse(routedHome(activity).hasExtra("jump"))
        assertFalse(getMMKVBool("request_ad"))
        // Only the first splash is among the type "0" traces; the full ad is not counted.
        assertEquals(listOf("splash-101"), loadedAds())
    }
}
