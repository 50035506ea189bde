/*
 * Calls the app_context, privacy_guard, system_navigation and legacy_storage channels as Dart
 * would, through the container's engine, and checks the replies against values seeded in MMKV and
 * in static fields. setUp initializes MMKV, the utility library and ARouter before the container
 * is built, and copies build values into HttpHeaderUtils, which app_context reads. tearDown
 * destroys the container and resets each static that the tests change, so a consent flag, a risk
 * flag or a slot id does not carry into the next test.
 */
package com.sq.earning.flutter

import android.os.Build
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.base.BaseWebActivity
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.ui.AboutUsActivity
import com.sq.common_module.common.ui.DeleteAccountActivity
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVInt
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.earning.BuildConfig
import com.tencent.mmkv.MMKV
import io.flutter.plugin.common.BinaryMessenger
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The plug-in channels, called as Dart through the container's engine. */
@RunWith(RobolectricTestRunner::class)
class FlutterChannelsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var container: ActivityController<FlutterContainerActivity>
    private lateinit var dart: BinaryMessenger

    @Before
    fun setUp() {
        // MMKV must be initialized before any save or get below, and ARouter before openRoute can
        // resolve paths.
        MMKV.initialize(app)
        Utils.init(app)
        ARouter.init(app)
        // These fields are what getAppCode and getChannelCode answer, so the expected values come
        // from BuildConfig.
        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
        HttpHeaderUtils.channelCode = BuildConfig.FLAVOR
        HttpHeaderUtils.versionCode = BuildConfig.VERSION_CODE.toString()
        container = Robolectric.buildActivity(FlutterContainerActivity::class.java).setup()
        dart = container.get().flutterEngine.dartExecutor.binaryMessenger
    }

    @After
    fun tearDown() {
        container.destroy()
        HttpHeaderUtils.appCode = ""
        HttpHeaderUtils.channelCode = ""
        HttpHeaderUtils.versionCode = ""
        HttpHeaderUtils.isRiskUser = 0
        AdRequestLimitUtils.feedAdId = ""
        AdRequestLimitUtils.rewardAdId = ""
        GaokaoSevenLaunchTracker.markPrivacyAgreed(false)
        GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
    }

    private fun call(channel: String, method: String, args: Any? = null) = dart.invokeFromDart(channel, method, args)

    @Test
    fun appContextAnswersEveryMethod() {
        val ch = "com.sq.flutter/app_context"
        saveMMKVString("tok", "userToken")
        saveMMKVString("42", "userId")
        assertEquals("oppo", call(ch, "getChannelCode").value)
        assertEquals("310007", call(ch, "getAppCode").value)
        assertEquals("tok", call(ch, "getUserToken").value)
        assertEquals("42", call(ch, "getUserId").value)
        assertEquals("1.0.0", call(ch, "getAppVersion").value)
        assertEquals(Build.VERSION.RELEASE, call(ch, "getPlatformVersion").value)
        // Only checked as non-empty bytes, since the icon's content depends on the build.
        assertTrue((call(ch, "getAppIconBytes").value as ByteArray).isNotEmpty())
        // Unknown methods on a channel answer notImplemented rather than an error.
        assertEquals("notImplemented", call(ch, "getNothing").status)
    }

    @Test
    fun allContextSavesTimestampAndWithholdsOaidBeforeConsent() {
        val ch = "com.sq.flutter/app_context"
        saveMMKVString("oaid-1", "oa_id")
        val before = call(ch, "getAllContext", mapOf("url" to "https://x/")).value as Map<*, *>
        assertEquals(getMMKVString("https://x/curTimeStamp"), before["t"])
        // Before consent the OAID is withheld as an empty string, and includeOaid is the string
        // "false", not a boolean.
        assertEquals("", before["oaid"])
        assertEquals("false", before["includeOaid"])

        saveMMKVBool(true, "isAgreePrivacy")
        val after = call(ch, "getAllContext").value as Map<*, *>
        // Without a url the key is just "curTimeStamp".
        assertEquals(getMMKVString("curTimeStamp"), after["t"])
        assertEquals("oaid-1", after["oaid"])
        assertEquals("true", after["includeOaid"])
    }

    @Test
    fun adRuntimeContextGivesSlotsAndMode() {
        val ch = "com.sq.flutter/app_context"
        AdRequestLimitUtils.feedAdId = "feed-1"
        AdRequestLimitUtils.rewardAdId = "reward-9"
        val formal = call(ch, "getAdRuntimeContext").value as Map<*, *>
        assertEquals("feed-1", formal["feedSlot"])
        // A slot set in AdRequestLimitUtils is reported with source "cloud".
        assertEquals("cloud", formal["feedSlotSource"])
        assertEquals("reward-9", formal["rewardSlot"])
        assertEquals("formal", formal["modeKey"])
        assertEquals(false, formal["hideAllAds"])

        HttpHeaderUtils.isRiskUser = 1
        // With isRiskUser at 1 the mode key switches from "formal" to "clean", which hides all ads
        // and disallows feed.
        val clean = call(ch, "getAdRuntimeContext").value as Map<*, *>
        assertEquals("clean", clean["modeKey"])
        assertEquals(true, clean["hideAllAds"])
        assertEquals(false, clean["allowFeed"])
    }

    @Test
    fun privacyGuardSetsConsentAndAnswersAfterPreparation() {
        val ch = "com.sq.flutter/privacy_guard"
        assertEquals(false, call(ch, "isPrivacyAgreed").value)
        val map = call(ch, "getContextMap").value as Map<*, *>
        assertEquals(app.packageName, map["bundleId"])
        // The device id is empty while consent has not been given.
        assertEquals("", map["deviceId"])

        assertEquals("success", call(ch, "setPrivacyAgreed", mapOf("agreed" to true)).status)
        assertEquals(true, call(ch, "isPrivacyAgreed").value)
        // Setting consent through the channel also marks it in the launch tracker.
        assertTrue(GaokaoSevenLaunchTracker.privacyAgreed)

        // The identifier is fetched first (the OAID stand-in answers on the main looper).
        val prepared = call(ch, "prepareAfterAgreement")
        // The reply stays pending until the identifier is fetched, which needs the main looper to
        // run.
        assertNull(prepared.status)
        ShadowLooper.idleMainLooper()
        assertEquals(true, prepared.value)
        // A once-only flag is saved after the first collection.
        assertTrue(getMMKVBool("flutter_identifier_collected_once"))

        // Consent can also be withdrawn through the same method.
        call(ch, "setPrivacyAgreed", mapOf("agreed" to false))
        assertEquals(false, call(ch, "isPrivacyAgreed").value)
        assertEquals("notImplemented", call(ch, "revoke").status)
    }

    @Test
    fun systemNavigationOpensNativePages() {
        val ch = "com.sq.flutter/system_navigation"
        val activity = shadowOf(container.get())

        call(ch, "openRoute", mapOf("path" to "/audit/AboutUsActivity"))
        assertEquals(AboutUsActivity::class.java.name, activity.nextStartedActivity.component!!.className)
        // The extras map is copied onto the intent with its types, a string and a boolean here.
        call(ch, "openRoute", mapOf("path" to "/base/BaseWebViewActivity", "extras" to mapOf("url" to "https://a/", "hide" to true)))
        activity.nextStartedActivity.let {
            assertEquals(BaseWebActivity::class.java.name, it.component!!.className)
            assertEquals("https://a/", it.getStringExtra("url"))
            assertTrue(it.getBooleanExtra("hide", false))
        }
        // An empty path answers "error" and starts nothing.
        assertEquals("error", call(ch, "openRoute", mapOf("path" to "")).status)
        assertNull(activity.nextStartedActivity)

        call(ch, "openWebPage", mapOf("url" to "https://b/", "title" to "协议"))
        activity.nextStartedActivity.let {
            assertEquals(BaseWebActivity::class.java.name, it.component!!.className)
            assertEquals("协议", it.getStringExtra("title"))
            // Web pages opened this way are marked as a native modal in their intent and in the
            // tracker.
            assertTrue(it.getBooleanExtra(BaseWebActivity.EXTRA_TRACK_NATIVE_MODAL, false))
        }
        assertTrue(GaokaoSevenLaunchTracker.nativeModalInFlight)

        call(ch, "openDeleteAccount")
        assertEquals(DeleteAccountActivity::class.java.name, activity.nextStartedActivity.component!!.className)
        // moveToBackground answers true.
        assertEquals(true, call(ch, "moveToBackground").value)
        assertEquals("notImplemented", call(ch, "openNothing").status)
    }

    @Test
    fun legacyStorageAnswersStoredValuesOnly() {
        saveMMKVString("Beijing", "city")
        saveMMKVBool(true, "isAgreePrivacy")
        saveMMKVInt(3, "score")
        val reply = call(
            "com.sq.flutter/legacy_storage", "readLegacyValues",
            mapOf("stringKeys" to listOf("city", "never"), "boolKeys" to listOf("isAgreePrivacy"), "intKeys" to listOf("score")),
        )
        // Only keys that hold a value come back, so "never" is absent; each list is read with its
        // own type.
        assertEquals(mapOf("city" to "Beijing", "isAgreePrivacy" to true, "score" to 3), reply.value)
        // Reading does not remove or change the stored value.
        assertEquals("Beijing", getMMKVString("city"))
    }
}
