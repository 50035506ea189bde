/*
 * Tests three device helpers under Robolectric: getOaIDOrImei saving the oaid and calling back,
 * cacheRequiredDeviceContext caching device fields only after privacy consent, and initAllSdk
 * deciding whether to start the TT ad SDK. The test instance registers on EventBus's default bus
 * so that onInit collects each TTInitCallBackEvent's success flag into events. tearDown
 * unregisters and resets the shared statics the tests change (DeviceID.serviceError, appCode,
 * isRiskUser, TTADManagerHolder.sInit), then calls TTAdSdk.init again with an empty config.
 */
package com.sq.earning.utils

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.github.gzuliyujiang.oaid.DeviceID
import com.sq.common_module.common.bean.InitData
import com.sq.common_module.common.event.TTInitCallBackEvent
import com.sq.common_module.common.pange.TTADManagerHolder
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.earning.BuildConfig
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeviceContextTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by onInit; the helper in the last test clears it before each call.
     */
    private val events = mutableListOf<Boolean>()

    @Subscribe
    fun onInit(event: TTInitCallBackEvent) {
        events += event.initSuccess
    }

    @Before
    fun setUp() {
        MMKV.initialize(app)
        Utils.init(app)
        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
        // Must be registered before any test triggers initAllSdk, or its events are lost.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        DeviceID.serviceError = null
        HttpHeaderUtils.appCode = ""
        HttpHeaderUtils.isRiskUser = 0
        TTADManagerHolder.sInit = false
        TTAdSdk.init(app, TTAdConfig.Builder().build())
    }

    @Test
    fun oaidIsSavedAndTheCallbackRunsOnceEvenWhenTheServiceFails() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var calls = 0
        // Counts callbacks so that a missing or doubled call shows.
        getOaIDOrImei(activity) { calls++ }
        // Runs main-looper work, so a callback posted there has run before the count is checked.
        ShadowLooper.idleMainLooper()
        val oaid = getMMKVString("oa_id")
        assertTrue(oaid.isNotBlank())
        assertEquals(1, calls)

        // Makes the oaid service fail for the second call.
        DeviceID.serviceError = "no oaid service"
        getOaIDOrImei(activity) { calls++ }
        ShadowLooper.idleMainLooper()
        assertEquals(2, calls)
        // The failed lookup leaves the oaid saved by the first call in place.
        assertEquals(oaid, getMMKVString("oa_id"))
    }

    @Test
    fun deviceContextIsCachedOnlyAfterConsent() {
        // Consent is not set in this test yet, so nothing may be cached.
        cacheRequiredDeviceContext(app)
        assertEquals("", getMMKVString("cached_bundle_id"))
        assertEquals("", getMMKVString("cached_device_id"))

        saveMMKVBool(true, "isAgreePrivacy")
        // Charging from a wall adapter is no USB connection.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        cacheRequiredDeviceContext(app)
        // AC charging is stored as "false", as the existing comment explains.
        assertEquals("false", getMMKVString("cached_usb_plugged"))
        assertEquals(app.packageName, getMMKVString("cached_bundle_id"))
        assertTrue(getMMKVString("cached_device_id").isNotBlank())
        assertTrue(getMMKVString("cached_platform_version").startsWith("android"))
    }

    @Test
    fun initAllSdkPostsOneEventPerBranchAndStartsTheSdkOnce() {
        // Runs initAllSdk once and returns just the events it posted after the looper is idled.
        fun init(appId: String): List<Boolean> {
            events.clear()
            initAllSdk(InitData(gromoreAppId = appId), app)
            ShadowLooper.idleMainLooper()
            return events.toList()
        }
        HttpHeaderUtils.isRiskUser = 1 // clean mode hides ads
        // A risk user gets one failure event even with a numeric app id.
        assertEquals(listOf(false), init("5001234"))
        HttpHeaderUtils.isRiskUser = 0
        // Empty and non-numeric ids each post a single failure.
        assertEquals(listOf(false), init(""))
        assertEquals(listOf(false), init("bad-id"))
        // None of the failing branches marks the SDK as started.
        assertEquals(false, TTADManagerHolder.sInit)
        assertEquals(listOf(true), init("5001234"))
        assertTrue(TTAdSdk.isInitSuccess())
        // With sInit already set, a second call posts no event at all.
        assertEquals(emptyList<Boolean>(), init("5001234"))
    }
}
