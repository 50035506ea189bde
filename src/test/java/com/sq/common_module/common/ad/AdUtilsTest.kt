/*
 * Runs each ad helper end to end under Robolectric: splash, full-screen, feed and reward. Requests
 * go to a local AppServer built from a JSON config, logged in through the real Retrofit
 * repository. setUp marks privacy as agreed, stores an OAID in MMKV, points NetWorkModule at the
 * server, and logs in and saves the token. It then builds SyncAdInfoUtils and a FragmentActivity
 * whose content view is the ad container. Setting the pangle.nofill system property to an ad id
 * makes that ad's load fail; tearDown clears the property and stops the server.
 */
package com.sq.common_module.common.ad

import com.sq.earning.idleUntil
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTFullScreenVideoActivity
import com.sq.common_module.common.bean.GetRewardBean
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.utils.http.SyncAdInfoUtils
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.AppServer
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/** The ad utils through the Pangle stand-in, logged in to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdUtilsTest {
    private val events = mutableListOf<String>()
    /**
     * Started as the test instance is built, and JUnit builds one instance per test, so each test
     * gets its own server.
     */
    private val server = AppServer(0, Paths.get("stubs/server/config.json")).start()
    private lateinit var activity: FragmentActivity
    private lateinit var container: FrameLayout
    private lateinit var sync: SyncAdInfoUtils

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        saveMMKVBool(true, "isAgreePrivacy")
        saveMMKVString("oaid-ads", "oa_id")
        NetWorkModule.baseUrl = server.baseUrl()
        val repository = CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(NetWorkModule.provideOkHttpClient())))
        // blockingFirst waits for the login response, so the token is saved before any ad request
        // is made.
        saveMMKVString(repository.toLogin().blockingFirst().data.token, "userToken")
        sync = SyncAdInfoUtils(repository)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        container = FrameLayout(activity).also(activity::setContentView)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("pangle.nofill")
    }


    @Test
    fun splashShowsInTheContainerClosesAfterItsCountdownOrFails() {
        val utils = SplashAdUtils(sync)
        val callBack = object : SplashAdInterface {
            override fun loadSplashAdCallBack(loadSuccess: Boolean) {
                events += "load $loadSuccess"
                if (loadSuccess) utils.showSplashAd()
            }

            override fun onSplashAdShown(adId: String?) {
                events += "shown $adId"
            }

            override fun goToMainActivity(loadSuccess: Boolean) {
                events += "main $loadSuccess"
            }
        }
        utils.loadSplashAd(0, activity, "splash-1", container, callBack)
        // One looper pass loads the ad and shows it as the container's only child. Five seconds of
        // looper time then cover the splash countdown, after which the helper asks for the main
        // page.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("load true", "shown splash-1"), events)
        assertEquals(1, container.childCount)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("main true", events.last())

        System.setProperty("pangle.nofill", "splash-2")
        events.clear()
        utils.loadSplashAd(0, activity, "splash-2", container, callBack)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("load false"), events)
        // A failed load is also reported to the server, so the test waits until an adFail record
        // with this id arrives.
        idleUntil { server.records("adFail").any { it["adId"].asString == "splash-2" } }
    }

    @Test
    fun fullAdOpensItsPageReportsShownAndClosedOrFails() {
        val utils = FullAdUtils(sync)
        val callBack = object : FullCallBack {
            override fun showFullSuccess(ecpm: String) { events += "shown" }
            override fun closeFullAd() { events += "closed" }
            override fun loadFullFail() { events += "fail" }
        }
        utils.showFullAd(0, activity, "full-1", "test", callBack)
        ShadowLooper.idleMainLooper()
        // The helper starts the ad page through the activity. The test builds that page from the
        // captured intent so it can drive the page's lifecycle.
        val intent = shadowOf(activity).nextStartedActivity
        val page = Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, intent).setup()
        assertEquals(listOf("shown"), events)
        // Clicking the page's close control and then destroying the page must report closed
        // exactly once, after shown.
        page.get().findViewById<View>(android.R.id.closeButton)!!.performClick()
        page.pause().stop().destroy()
        assertEquals(listOf("shown", "closed"), events)

        System.setProperty("pangle.nofill", "full-2")
        utils.showFullAd(0, activity, "full-2", "test", callBack)
        ShadowLooper.idleMainLooper()
        assertEquals("fail", events.last())
    }

    @Test
    fun feedRendersAtTheRequestedWidthAndClosesOnItsControl() {
        val utils = FeedAdUtils(sync)
        utils.showFeedAd(0, activity, container, 640, 0, "feed-1", "test", object : FeedAdInterface {
            override fun showAdBack(loadSuccess: Boolean) { events += "back $loadSuccess" }
            override fun closeFeedAd() { events += "closed" }
            override fun onFeedAdRendered(widthPx: Int, heightPx: Int) { events += "${widthPx}x$heightPx" }
        })
        ShadowLooper.idleMainLooper()
        // The ad renders at the requested 640 px width, and the reported height of 360 gives a
        // 16:9 shape.
        assertEquals(listOf("back true", "640x360"), events)
        // The close control both reports the close and removes the ad view from the container.
        container.findViewById<View>(android.R.id.closeButton)!!.performClick()
        assertEquals("closed", events.last())
        assertEquals(0, container.childCount)
    }

    @Test
    fun rewardShowsLoadingThenTheServerGrantsTheEarnedReward() {
        val utils = RewardAdUtils(sync)
        utils.initAd(activity.lifecycleScope, 0, activity, "reward-1", "test", activity.supportFragmentManager, true, object : RewardAdInterface {
            override fun loadAdSuccess() { events += "loaded" }
            override fun loadAdFail() { events += "fail" }
            override fun getRewardSuccess(data: GetRewardBean) { events += "reward ${data.rewardAmount}" }
            override fun getRewardFail() { events += "no reward" }
            override fun loadTimeOut() { events += "timeout" }
        })
        activity.supportFragmentManager.executePendingTransactions()
        // The loading fragment is added by a transaction, so pending transactions run before the
        // lookup. The fragment is gone once the load completes on the looper.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("reward_loading"))
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("reward_loading"))
        val page = Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // Advancing by the page's full video length lets playback end. The reward is then claimed
        // from the server, and idleUntil waits for that second event.
        ShadowLooper.idleMainLooper(TTFullScreenVideoActivity.VIDEO_SECONDS.toLong(), TimeUnit.SECONDS)
        idleUntil { events.size == 2 }
        assertEquals(listOf("loaded", "reward 100"), events)
        // Destroying the page afterwards must add no further callback.
        page.pause().stop().destroy()
        assertEquals(2, events.size)
    }
}
