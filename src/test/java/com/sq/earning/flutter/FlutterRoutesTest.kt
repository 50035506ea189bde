/*
 * Checks how the Flutter container picks its initial route, how each variant's route activities
 * forward to it, that every ARouter path reaches its activity with extras, and where
 * MyActivityUtils sends the user. The route a container shows is read back from a TextView in its
 * content view. Started intents are taken from the application's shadow when no activity started
 * them, and from the activity's shadow when one did.
 */
package com.sq.earning.flutter

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.sq.common_module.common.base.BaseWebActivity
import com.sq.common_module.common.ui.AboutUsActivity
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.MyActivityUtils
import com.sq.earning.BuildConfig
import com.sq.earning.splash.SplashTwiceActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Flutter container's route, the route activities, the ARouter tables, MyActivityUtils. */
@RunWith(RobolectricTestRunner::class)
class FlutterRoutesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MMKV.initialize(app)
        ARouter.init(app)
        // Reset to empty in tearDown so later tests do not inherit it.
        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
    }

    @After
    fun tearDown() {
        HttpHeaderUtils.appCode = ""
    }

    /**
     * Each call consumes one started intent and gives null once none are left.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The stand-in shows the initial route as the first view of its content. */
    private fun shownRoute(activity: Activity): String {
        // The route text sits in the first child of the content's first ViewGroup; a change to
        // that layout breaks this helper.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (root.getChildAt(0) as TextView).text.toString()
    }

    @Test
    fun containerOpensStartRouteOrShellTab() {
        val home = Robolectric.buildActivity(FlutterContainerActivity::class.java).setup().get()
        // With no route extra the container opens the shell on tab 0.
        assertEquals("/shell?tab=0", shownRoute(home))
        // start() launches a new container carrying the route, which is then built from that
        // intent to read what it shows.
        FlutterContainerActivity.start(home, "/mine/about")
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(FlutterContainerActivity::class.java.name, intent.component!!.className)
        assertEquals("/mine/about", shownRoute(Robolectric.buildActivity(FlutterContainerActivity::class.java, intent).setup().get()))

        val byPos = Intent(app, GaokaoEightMainRouteActivity::class.java).putExtra("pos", 2)
        // The "pos" extra picks the shell tab, so pos 2 gives "/shell?tab=2".
        assertEquals("/shell?tab=2", shownRoute(Robolectric.buildActivity(GaokaoEightMainRouteActivity::class.java, byPos).setup().get()))
    }

    @Test
    fun routeActivitiesStartContainerAndFinish() {
        listOf(
            GaokaoEightSettingsRouteActivity::class.java to "/mine/settings",
            GaokaoEightPrivacySettingsRouteActivity::class.java to "/mine/privacy",
            GaokaoNineSettingsRouteActivity::class.java to "/mine/settings",
            GaokaoNinePrivacySettingsRouteActivity::class.java to "/mine/privacy",
            GaokaoTwelveSettingsRouteActivity::class.java to "/mine/settings",
            GaokaoTwelvePrivacySettingsRouteActivity::class.java to "/mine/privacy",
        ).forEach { (cls, route) ->
            val activity = Robolectric.buildActivity(cls).setup().get()
            // Each route activity starts the container with its route in "initial_route", then
            // finishes itself.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(FlutterContainerActivity::class.java.name, started.component!!.className)
            assertEquals(route, started.getStringExtra("initial_route"))
            // The class name is the assertion message, so a failure names the activity.
            assertTrue(cls.simpleName, activity.isFinishing)
        }
    }

    @Test
    fun everyTablePathReachesItsActivityWithExtras() {
        mapOf(
            "/Gaokao8/MainActivity" to GaokaoEightMainRouteActivity::class.java,
            "/Gaokao8/MySettingActivity" to GaokaoEightSettingsRouteActivity::class.java,
            "/Gaokao8/MyPrivacySettingActivity" to GaokaoEightPrivacySettingsRouteActivity::class.java,
            "/Gaokao9/MainActivity" to GaokaoNineMainRouteActivity::class.java,
            "/Gaokao9/MySettingActivity" to GaokaoNineSettingsRouteActivity::class.java,
            "/Gaokao9/MyPrivacySettingActivity" to GaokaoNinePrivacySettingsRouteActivity::class.java,
            "/Gaokao12/MainActivity" to GaokaoTwelveMainRouteActivity::class.java,
            "/Gaokao12/MySettingActivity" to GaokaoTwelveSettingsRouteActivity::class.java,
            "/Gaokao12/MyPrivacySettingActivity" to GaokaoTwelvePrivacySettingsRouteActivity::class.java,
            "/base/BaseWebViewActivity" to BaseWebActivity::class.java,
            "/audit/AboutUsActivity" to AboutUsActivity::class.java,
            "/home/SplashTwiceActivity" to SplashTwiceActivity::class.java,
        ).forEach { (path, cls) ->
            ARouter.getInstance().build(path).withInt("pos", 3).navigation()
            val intent = nextStarted()!!
            // The path is the message, so a failure names the table entry.
            assertEquals(path, cls.name, intent.component!!.className)
            // The extra set on the ARouter postcard must reach the started intent.
            assertEquals(path, 3, intent.getIntExtra("pos", 0))
        }
        ARouter.getInstance().build("/nowhere/Page").navigation()
        // An unknown path starts nothing.
        assertNull(nextStarted())
    }

    @Test
    fun myActivityUtilsOpenThisAppsRoutes() {
        MyActivityUtils.toMainActivity(1, 5)
        // The two arguments arrive as "pos" 1 and "jump" 5 on the main route activity.
        nextStarted()!!.let {
            assertEquals(GaokaoEightMainRouteActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("pos", -1))
            assertEquals(5, it.getIntExtra("jump", -1))
        }
        MyActivityUtils.toAuditMainActivity(2)
        assertEquals(2, nextStarted()!!.getIntExtra("pos", -1))
        MyActivityUtils.toHomeSplashActivity()
        nextStarted()!!.let {
            assertEquals(SplashTwiceActivity::class.java.name, it.component!!.className)
            // The home splash is opened with "jump" set to -1.
            assertEquals(-1, it.getIntExtra("jump", 0))
        }
        // The wifi module's pages are not in this build.
        MyActivityUtils.toEntryWifiAccelerationActivity()
        MyActivityUtils.toGuideOptimizeActivity()
        // Neither call starts an activity.
        assertNull(nextStarted())
    }
}
