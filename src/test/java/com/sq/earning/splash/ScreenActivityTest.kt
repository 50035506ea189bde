/*
 * Launches ScreenActivity, the app's launcher page, through consent, login and startup data, then
 * splash or full-screen ads, risk and pending-deletion checks, ending in the Flutter container or
 * the home splash. Tests that need the network start their own local AppServer through serve,
 * optionally editing the shipped config text, which also points NetWorkModule at it. Every intent
 * the app starts is drained from the application shadow into starts, so lookups search all starts
 * since the last launch. resetStatics runs before and after each test because the header,
 * ad-limit, slot and launch-tracker fields keep their values between tests.
 */
package com.sq.earning.splash

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.sdk.openadsdk.TTFullScreenVideoActivity
import com.sq.common_module.common.PrivacyAgreementDialogFragment1
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.base.BaseWebActivity
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.pange.TTADManagerHolder
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.ui.DeleteAccountDialog
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.earning.BuildConfig
import com.sq.earning.MyApplication
import com.sq.earning.MyApplication_HiltComponents
import com.sq.earning.R
import com.sq.earning.flutter.FlutterContainerActivity
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** ScreenActivity as launched, against the server and Pangle stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ScreenActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Intents drained so far; launch clears it so that only the current launch's starts are
     * searched.
     */
    private val starts = mutableListOf<Intent>()
    /**
     * Null when a test serves nothing; tearDown stops a server only if one was started.
     */
    private var server: AppServer? = null

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        resetStatics()
        // The OAID stand-in's id, so the test knows the login identity.
        app.getSharedPreferences("oaid", Context.MODE_PRIVATE).edit().putString("oaid", "oaid-start").commit()
    }

    @After
    fun tearDown() {
        server?.stop()
        resetStatics()
    }

    private fun resetStatics() {
        HttpHeaderUtils.postOaidOrIemi = false
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.setInnerRisk(false)
        AdRequestLimitUtils.setSplashAdId("")
        AdIdRecord.splashAdIdTwice = ""
        AdIdRecord.screenImageAdId = ""
        TTADManagerHolder.sInit = false
        with(GaokaoSevenLaunchTracker) {
            markPrivacyAgreed(false)
            markHomeSplashFinished(false)
            markStartupSplashInFlight(false)
            markNativeModalInFlight(false)
            consumeForegroundReturn()
        }
    }

    /** The server stand-in with its shipped config, [edits] replaced in the text. */
    private fun serve(vararg edits: Pair<String, String>): AppServer {
        // Edits are plain text replacements, so each must match the file's exact spacing, such as
        // "\"twiceOpenScreen\": 1". One that does not match leaves the config unchanged without
        // any error.
        var text = File("stubs/server/config.json").readText()
        edits.forEach { (from, to) -> text = text.replace(from, to) }
        // The edited copy goes to a temp file deleted when the JVM exits; the shipped file is not
        // changed.
        val file = File.createTempFile("config", ".json").apply { deleteOnExit(); writeText(text) }
        return AppServer(0, file.toPath()).start().also { server = it; NetWorkModule.baseUrl = it.baseUrl() }
    }

    private fun launch(agreed: Boolean = true): ScreenActivity {
        // Drains intents left from earlier launches, which the clear below then discards.
        started(Any::class.java)
        starts.clear()
        // Consent is stored before the activity is built, so its start-up sees it.
        saveMMKVBool(agreed, "isAgreePrivacy")
        return Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
    }

    /** Logs [oaid]'s user in to the server stand-in; the repository then acts as that user. */
    private fun loginAs(oaid: String): CommonRepository {
        saveMMKVBool(true, "isAgreePrivacy")
        saveMMKVString(oaid, "oa_id")
        val repository = CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(NetWorkModule.provideOkHttpClient())))
        saveMMKVString(repository.toLogin().blockingFirst().data.token, "userToken")
        return repository
    }

    /** Runs the main looper in 10 ms steps (an animation frame each) until [done]. */
    private fun until(done: () -> Boolean) {
        // Gives up after 15 s of real time; each step moves the looper clock 10 ms.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(1)
        }
    }

    private fun started(cls: Class<*>): Intent? {
        // Appends every pending start until the shadow gives null, where break leaves the loop.
        while (true) starts += shadowOf(app).nextStartedActivity ?: break
        // The newest start of [cls] wins, and the result is null when there is none.
        return starts.lastOrNull { it.component?.className == cls.name }
    }

    private fun runToHome(activity: ScreenActivity) {
        until { started(FlutterContainerActivity::class.java) != null }
        // The page opens the container on "pos" 0.
        assertEquals(0, started(FlutterContainerActivity::class.java)!!.getIntExtra("pos", -1))
        assertTrue(activity.isFinishing && GaokaoSevenLaunchTracker.homeSplashFinished)
        // The startup-splash flag must be down once home is reached.
        assertFalse(GaokaoSevenLaunchTracker.startupSplashInFlight)
    }

    /** The slots the chain loaded, in order, as the server's ad trace has them. */
    private fun loaded(count: Int): List<String> {
        // Waits for at least [count] traces but returns all of them, each as "type:adId", for
        // example "0:splash-201".
        until { server!!.records("adTrace").size >= count }
        return server!!.records("adTrace").map { it["type"].asString + ":" + it["adId"].asString }
    }

    /** Taps [id] past the view's double-tap guard. */
    private fun click(root: View, id: Int) {
        // Moves the clock 600 ms first, so a recent tap does not swallow this one.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        root.findViewById<View>(id)!!.performClick()
    }

    private inline fun <reified T : DialogFragment> ScreenActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }

    @Test
    fun appBootsIntoScreenActivityWhichAsksForConsent() {
        assertTrue(app is MyApplication)
        assertTrue((app as MyApplication).generatedComponent() is MyApplication_HiltComponents.SingletonC)
        // The header fields are filled at application start from build values.
        assertEquals(listOf("310007", "oppo", "1000"), listOf(HttpHeaderUtils.appCode, HttpHeaderUtils.channelCode, HttpHeaderUtils.versionCode))
        assertEquals(BuildConfig.APP_CODE, HttpHeaderUtils.getAppCode())
        // The package's launcher intent resolves to ScreenActivity.
        assertEquals(ScreenActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)

        val activity = launch(agreed = false)
        assertNotNull(activity.splashAdUtils)
        // The root view's tag names the layout that was inflated for the consent dialog.
        assertEquals("layout/dialog_privacy_agreement_gaokao_eight_0", activity.dialog<PrivacyAgreementDialogFragment1>()!!.requireView().tag)
    }

    @Test
    fun privacyAgreeContinuesLinkOpensPageDisagreeLeaves() {
        serve()
        val activity = launch(agreed = false)
        val root = activity.dialog<PrivacyAgreementDialogFragment1>()!!.requireView()
        val links = root.findViewById<TextView>(R.id.tv_agree_privacy)!!
        val text = links.text as Spanned
        // Finds the one clickable span whose text is the privacy policy title and clicks it as a
        // tap would.
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "《隐私政策》" }
            .onClick(links)
        // The link opens the web page on a url ending in "agreement/privacy".
        assertTrue(started(BaseWebActivity::class.java)!!.getStringExtra("url")!!.endsWith("agreement/privacy"))

        click(root, R.id.btn_go_home)
        // Agreeing both stores consent and marks it in the launch tracker.
        assertTrue(getMMKVBool("isAgreePrivacy") && GaokaoSevenLaunchTracker.privacyAgreed)
        // ScreenActivity goes on: it logs in and fetches the startup data.
        until { getMMKVString("userId").isNotEmpty() && activity.dialog<PrivacyAgreementDialogFragment1>() == null }

        val refusing = launch(agreed = false)
        // Leaving from the consent dialog finishes the page.
        click(refusing.dialog<PrivacyAgreementDialogFragment1>()!!.requireView(), R.id.tv_back)
        assertTrue(refusing.isFinishing)
    }

    @Test
    fun firstSplashThenSecondSplashThenFlutterHome() {
        serve()
        val activity = launch()
        val container = activity.findViewById<ViewGroup>(R.id.ad_splash_container)!!
        // The first splash is shown once it is added to the splash container.
        until { container.childCount == 1 }
        runToHome(activity)
        // Two splashes load in order, then the page goes home.
        assertEquals(listOf("0:splash-201", "0:splash-202"), loaded(2))
    }

    @Test
    fun firstSplashThenStartupFullThenFlutterHome() {
        // Switching the config value from 1 to 2 makes a full-screen ad follow the first splash.
        serve("\"twiceOpenScreen\": 1" to "\"twiceOpenScreen\": 2")
        val activity = launch()
        until { started(TTFullScreenVideoActivity::class.java) != null }
        val full = Robolectric.buildActivity(TTFullScreenVideoActivity::class.java, started(TTFullScreenVideoActivity::class.java)).setup()
        // The native-modal flag is up while the full-screen page is open.
        assertTrue(GaokaoSevenLaunchTracker.nativeModalInFlight)
        full.get().findViewById<View>(android.R.id.closeButton)!!.performClick()
        full.pause().stop().destroy()
        runToHome(activity)
        // The full ad is traced with type "1", after the splash's "0".
        assertEquals(listOf("0:splash-201", "1:full-207"), loaded(2))
    }

    @Test
    fun progressBarEndsTheChainWhenNoSplashComes() {
        serve()
        // The SDK was started earlier in this process, so no init callback arrives.
        TTADManagerHolder.sInit = true
        val activity = launch()
        // Timing starts once the splash is in flight.
        until { GaokaoSevenLaunchTracker.startupSplashInFlight }
        val startedAt = SystemClock.uptimeMillis()
        runToHome(activity)
        // With no splash, only the progress bar ends the chain, after at least 5000 ms of looper
        // clock, and no ad is traced.
        assertTrue(SystemClock.uptimeMillis() - startedAt >= 5000)
        assertTrue(server!!.records("adTrace").isEmpty())
    }

    @Test
    fun riskUserGoesStraightHomeWithoutAds() {
        serve()
        // One device fingerprint behind four accounts makes the server mark them risky.
        listOf("oaid-1", "oaid-2", "oaid-3", "oaid-start").forEach { loginAs(it).checkRisk("bb-1", "start").blockingFirst() }
        // Reset after the logins, before the launch.
        HttpHeaderUtils.postOaidOrIemi = false
        val activity = launch()
        runToHome(activity)
        // The page sets the risk flag to 1, and the ad gate then reports clean mode.
        assertTrue(HttpHeaderUtils.isRiskUser == 1 && GaokaoSevenAdGate.isCleanMode())
        // The ad SDK was never started and no ad was requested.
        assertFalse(TTADManagerHolder.sInit)
        assertTrue(server!!.records("adTrace").isEmpty())
    }

    @Test
    fun serverDownBypassesToFlutterHome() {
        // Binds a free port and closes it at once, so nothing listens there and every request
        // fails.
        NetWorkModule.baseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        // Even with no server the chain reaches the container.
        runToHome(launch())
    }

    @Test
    fun auditModeTakesTheHomeSplashRoute() {
        // Turning the audit flag on sends the page to the home splash instead of the container.
        serve("\"isAudit\": false" to "\"isAudit\": true")
        val audit = launch()
        until { started(SplashTwiceActivity::class.java) != null }
        // The home splash gets "jump" -1, and the container is never started.
        assertEquals(-1, started(SplashTwiceActivity::class.java)!!.getIntExtra("jump", 0))
        assertTrue(audit.isFinishing)
        assertTrue(started(FlutterContainerActivity::class.java) == null)
    }

    @Test
    fun pendingDeletionConfirmWithdrawsAndGoesHomeCancelLeaves() {
        serve()
        val repository = loginAs("oaid-start")
        // Marks the logged-in account as pending deletion, so the page shows its deletion dialog.
        repository.applyDeleteSelf().blockingFirst()
        HttpHeaderUtils.postOaidOrIemi = false
        val activity = launch()
        until { activity.dialog<DeleteAccountDialog>() != null }
        click(activity.dialog<DeleteAccountDialog>()!!.requireView(), R.id.tv_confirm)
        runToHome(activity)
        // Confirming withdraws the pending deletion on the server and then goes home.
        assertFalse(repository.getInitData().blockingFirst().data.isApplyDelete)

        repository.applyDeleteSelf().blockingFirst()
        // Clears the tracker flags that the first run left set, so the second launch starts fresh.
        resetStatics()
        val leaving = launch()
        until { leaving.dialog<DeleteAccountDialog>() != null }
        click(leaving.dialog<DeleteAccountDialog>()!!.requireView(), R.id.tv_cancel)
        assertTrue(leaving.isFinishing)
        // Cancelling finishes the page, and the deletion stays pending.
        assertTrue(repository.getInitData().blockingFirst().data.isApplyDelete)
    }
}
