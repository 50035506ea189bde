/*
 * Drives SplashViewModel's startup chain of login, system check and init data against a local
 * AppServer read from stubs/server/config.json, then checks what ends up in MMKV and in static
 * ad-id holders. Every test builds its CommonRepository through repository(), whose interceptor
 * can hold one request path on a latch or swap its response for a bare success envelope.
 * loginWith() uses the latch to hold either answer and show that initData is published only after
 * both arrive. Asynchronous results are awaited with idleUntil, and the main looper is idled
 * before asserting that something has not happened.
 */
package com.sq.earning.splash

import com.sq.earning.idleUntil
import com.blankj.utilcode.util.Utils
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.SplashConstant
import com.sq.common_module.common.utils.kt.TrackEventUtils
import com.sq.common_module.common.utils.kt.UserInfoManager
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVInt
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.earning.BuildConfig
import com.tencent.mmkv.MMKV
import java.net.ServerSocket
import java.nio.file.Paths
import java.util.concurrent.CountDownLatch
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.AppServer

/** The startup data and the user trace, against the server stand-in running in-process. */
@RunWith(RobolectricTestRunner::class)
class StartupDataTest {
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        // MMKV and Utils need the application before any getMMKV or saveMMKV call, so they come
        // first.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
        HttpHeaderUtils.postOaidOrIemi = false
        // Clears the in-memory splash id so that the value asserted after login comes from this
        // run.
        AdRequestLimitUtils.setSplashAdId("")
        // Consent is on by default; the refusing-server case turns it off again.
        saveMMKVBool(true, "isAgreePrivacy")
        // Device identity sent with the login; without consent the server refuses.
        saveMMKVString("oaid-1", "oa_id")
        server = AppServer(0, Paths.get("stubs/server/config.json")).start()
    }

    @After
    fun tearDown() = server.stop()

    /** A repository from NetWorkModule's providers; calls to [held] wait for [gate], [empty] answers with no data. */
    private fun repository(url: String = server.baseUrl(), held: String = "-", gate: CountDownLatch? = null, empty: String = "-"): CommonRepository {
        // baseUrl is a shared static, so every repository() call also sets it for any later one.
        NetWorkModule.baseUrl = url
        // Paths are matched by suffix. The "-" defaults leave a request alone unless its path ends
        // in a dash, and a null gate never blocks.
        val client = NetWorkModule.provideOkHttpClient().newBuilder().addInterceptor { chain ->
            if (chain.request().url().encodedPath().endsWith(held)) gate?.await()
            val response = chain.proceed(chain.request())
            // A matched path keeps its status but gets {"code":200,"msg":"ok"}, a success code
            // with no data field.
            if (!chain.request().url().encodedPath().endsWith(empty)) response
            else response.newBuilder().body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":200,\"msg\":\"ok\"}")).build()
        }.build()
        // Same providers as the app, but Retrofit gets the test client with the interceptor.
        return CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(client)))
    }


    /** Starts the login chain with [held] answering last; initData must wait for both answers. */
    private fun loginWith(held: String, firstAnswered: () -> Boolean): SplashViewModel {
        // One countDown releases the held request.
        val gate = CountDownLatch(1)
        val vm = SplashViewModel(repository(held = held, gate = gate))
        vm.getInitDataLogin()
        // Waits until the answer that was not held has had its visible effect.
        idleUntil(firstAnswered)
        // Runs any posted main-thread work, so a premature initData would already show before the
        // null assertion.
        ShadowLooper.idleMainLooper()
        assertNull(vm.initData.value)
        gate.countDown()
        idleUntil { vm.initData.value != null }
        return vm
    }

    @Test
    fun loginSavesInitSettingsAndPublishesAfterSystemCheck() {
        // systemCheck is held, so the saved splash id shows that initData has answered first.
        loginWith("systemCheck") { getMMKVString("splash_ad_id").isNotEmpty() }
        assertTrue(getMMKVString("userToken").isNotEmpty() && getMMKVString("userId").isNotEmpty())
        // The in-memory splash id is checked separately from the saved one: 201 here against 101
        // in MMKV.
        assertEquals("splash-201", AdRequestLimitUtils.splashAdId)
        mapOf(
            "splash_ad_id" to "splash-101", "splash_open_ad_id" to "open-101", "gromore_app_id" to "5400001",
            "new_person_full_ad_id" to "full-102", "reward_ad_id" to "reward-103", "special_feed_ad_id" to "feed-104"
        ).forEach { (key, value) -> assertEquals(key, value, getMMKVString(key)) }
        assertEquals(1, getMMKVInt("splash_ad_platform"))
        assertEquals(1, getMMKVInt(UserInfoManager.getBACK_TO_FRONT()))
        assertFalse(getMMKVBool("isAudit") || getMMKVBool("user_real_auth"))
        assertEquals(listOf(1, 1, 5), listOf(SplashConstant.twiceOpenScreen, SplashConstant.showSplashTimes, SplashConstant.showSplashSeconds))
        assertEquals("full-207", AdIdRecord.screenImageAdId)

        // Both splash ids are cleared so that the second run's signals start empty.
        saveMMKVString("", "splash_ad_id")
        AdRequestLimitUtils.setSplashAdId("")
        // Reset as in setUp before the second login.
        HttpHeaderUtils.postOaidOrIemi = false
        // initData is held this time, so the in-memory splash id must be set without its answer.
        loginWith("initData") { AdRequestLimitUtils.splashAdId.isNotEmpty() }
        // Once initData answers, the saved id is initData's.
        assertEquals("splash-101", getMMKVString("splash_ad_id"))
    }

    @Test
    fun staticSlotsOverrideServerSlotsWhenEnabled() {
        // The shipped asset keeps static ads off: the gate's config is set as an asset enabling them would.
        val config = GaokaoSevenAdGate::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }
        // The object itself is the receiver for the private parser; the JSON forces static ads and
        // names all six slots.
        val staticAds = GaokaoSevenAdGate::class.java.getDeclaredMethod("parseStaticAdConfig", JSONObject::class.java)
            .apply { isAccessible = true }.invoke(GaokaoSevenAdGate, JSONObject(
                """{"forceStaticAds":true,"slots":{"startupSplash":"s-splash","startupSplashTwice":"s-twice",
                "startupFull":"s-startup-full","businessFull":"s-full","reward":"s-reward","feed":"s-feed"}}"""))
        // LocalConfig is built through its six-argument constructor with the parsed static ads.
        config.set(GaokaoSevenAdGate, Class.forName(GaokaoSevenAdGate::class.java.name + "\$LocalConfig").declaredConstructors
            .first { it.parameterCount == 6 }.apply { isAccessible = true }
            .newInstance(GaokaoSevenAdGate.IdentityConfig(), staticAds, 0L, 0L, "test", "test"))
        try {
            val vm = SplashViewModel(repository())
            vm.getInitDataLogin()
            idleUntil { vm.initData.value != null }
            // Saved keys take slots from the config: startupSplash, businessFull, reward and feed,
            // not the server's ids.
            assertEquals(listOf("s-splash", "s-full", "s-reward", "s-feed"),
                listOf("splash_ad_id", "new_person_full_ad_id", "reward_ad_id", "special_feed_ad_id").map { getMMKVString(it) })
            // startupSplashTwice and startupFull fill the twice-open and screen-image ids; the
            // server alone gave full-207 in the first test.
            assertEquals(listOf("s-splash", "s-full", "s-twice", "s-startup-full"), listOf(AdRequestLimitUtils.splashAdId,
                AdRequestLimitUtils.fullAdId, AdIdRecord.splashAdIdTwice, AdIdRecord.screenImageAdId))
        } finally {
            // The gate is a singleton, so the forced config is cleared even when an assertion
            // fails, keeping it out of other tests.
            config.set(GaokaoSevenAdGate, null)
        }
    }

    @Test
    fun serverDownOrRefusingGivesStartupBypass() {
        // Binds a free port and closes it at once, giving an address with nothing listening.
        val closedPort = ServerSocket(0).use { it.localPort }
        val down = SplashViewModel(repository(url = "http://127.0.0.1:$closedPort/"))
        down.getInitDataLogin()
        // Only the bypass is awaited here: an unreachable server is enough to trigger it.
        idleUntil { down.startupBypass.value != null }

        saveMMKVBool(false, "isAgreePrivacy") // no device identity: the server refuses the login
        val refused = SplashViewModel(repository())
        refused.getInitDataLogin()
        idleUntil { refused.startupBypass.value != null }
        // A refused login never publishes initData.
        assertNull(refused.initData.value)
    }

    @Test
    fun emptyBodiesStillEndStartup() {
        // An empty system check counts as done: initData is published.
        val noCheck = SplashViewModel(repository(empty = "systemCheck"))
        noCheck.getInitDataLogin()
        idleUntil { noCheck.initData.value != null }

        // An empty initData bypasses to the home page.
        val noInit = SplashViewModel(repository(empty = "initData"))
        noInit.getInitDataLogin()
        idleUntil { noInit.startupBypass.value != null }
        assertNull(noInit.initData.value)
    }

    @Test
    fun cancelDeleteSelfWithdrawsTheApplication() {
        val repository = repository()
        // Logs in and saves the token under the same key the login flow uses, so later calls act
        // as this user.
        saveMMKVString(repository.toLogin().blockingFirst().data.token, "userToken")
        repository.applyDeleteSelf().blockingFirst()
        // The server's init data confirms that the deletion application is pending before the view
        // model acts.
        assertTrue(repository.getInitData().blockingFirst().data.isApplyDelete)

        val vm = SplashViewModel(repository)
        vm.cancelDeleteSelf()
        // cancelDelete turns true once the cancel call has answered.
        idleUntil { vm.cancelDelete.value == true }
        assertFalse(repository.getInitData().blockingFirst().data.isApplyDelete)
    }

    @Test
    fun trackEventReachesServerTrace() {
        val repository = repository()
        val login = repository.toLogin().blockingFirst().data
        saveMMKVString(login.token, "userToken")
        // onEvent returns before the trace is stored, so the record is awaited below.
        TrackEventUtils(repository).onEvent("home_open")
        idleUntil { server.records("userTrace").isNotEmpty() }
        // single() also fails if the event was recorded more than once.
        val trace = server.records("userTrace").single()
        assertEquals(listOf("home_open", login.uid), listOf(trace["event"].asString, trace["uid"].asString))
    }
}
