/*
 * Covers the splash shown on return to the foreground: a home FlutterContainerActivity leaving and
 * coming back starts BackToForegroundActivity, which shows splash ads in splash_container. setUp
 * puts GaokaoSevenLaunchTracker, MMKV, AdRequestLimitUtils and SplashConstant in the state a
 * finished startup leaves, and tearDown resets them and the HttpHeaderUtils flags, since all are
 * shared across tests. backgroundAndReturn runs pause, stop, restart and resume and reads what the
 * home page started; closeSplash taps the close button inside the container. The tests cover the
 * two-splash run, the returns that start nothing, and a single splash.
 */
package com.sq.common_module.common.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.sq.common_module.R
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.SplashConstant
import com.sq.common_module.common.utils.kt.UserInfoManager
import com.sq.common_module.common.utils.kt.saveMMKVInt
import com.sq.earning.flutter.FlutterContainerActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** MyApplication's activity counting, the tracker's rules and BackToForegroundActivity. */
@RunWith(RobolectricTestRunner::class)
class ForegroundSplashTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // With checkActivities on, starting an activity that does not resolve throws, so the
        // splash page must be declared in the manifest.
        shadowOf(app).checkActivities(true)
        // What a finished gaokao startup chain leaves behind.
        GaokaoSevenLaunchTracker.run { markPrivacyAgreed(true); markAdSdkInitialized(true); markHomeSplashFinished(true) }
        // BACK_TO_FRONT set to 1 lets a return start the splash page and lets that page show a
        // second splash; the tests set 0 to block both.
        saveMMKVInt(1, UserInfoManager.BACK_TO_FRONT)
        // A splash ad id and a display time are set here, and tearDown empties both again.
        AdRequestLimitUtils.setSplashAdId("splash-101")
        SplashConstant.showSplashSeconds = 5
    }

    @After
    fun tearDown() {
        GaokaoSevenLaunchTracker.run { resetForStartup(); markPrivacyAgreed(false); markAdSdkInitialized(false); consumeForegroundReturn() }
        AdRequestLimitUtils.setSplashAdId("")
        SplashConstant.showSplashSeconds = 0
        HttpHeaderUtils.isShowSplashAd = false
        HttpHeaderUtils.isRewardShowing = false
    }

    private fun backgroundAndReturn(home: ActivityController<FlutterContainerActivity>): Intent? {
        // The full pause, stop, restart, resume cycle counts as leaving and returning; a plain
        // pause and resume does not.
        home.pause().stop().restart().resume()
        // Null means the return started nothing.
        return shadowOf(home.get()).nextStartedActivity
    }

    private fun container(page: ActivityController<BackToForegroundActivity>): ViewGroup {
        // Posted work runs first, so the container reflects the last lifecycle step or click.
        ShadowLooper.idleMainLooper()
        return page.get().findViewById(R.id.splash_container)
    }

    private fun closeSplash(page: ActivityController<BackToForegroundActivity>) {
        container(page).findViewById<View>(android.R.id.closeButton).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun returnFromBackgroundShowsForegroundSplashThenSecond() {
        val home = Robolectric.buildActivity(FlutterContainerActivity::class.java).setup()
        val intent = backgroundAndReturn(home)!!
        assertEquals(BackToForegroundActivity::class.java.name, intent.component!!.className)

        // The page is built from the exact Intent the home page started.
        val page = Robolectric.buildActivity(BackToForegroundActivity::class.java, intent).setup()
        // While the splash shows, the tracker's in-flight flag and isShowSplashAd are both set,
        // and the background mark has already been consumed.
        assertTrue(GaokaoSevenLaunchTracker.foregroundSplashInFlight && HttpHeaderUtils.isShowSplashAd)
        assertFalse(GaokaoSevenLaunchTracker.appWentBackground)
        assertEquals(1, container(page).childCount)
        // Closing the first splash puts the second in its place, still one child, and the page
        // stays open.
        closeSplash(page)
        assertEquals(1, container(page).childCount)
        assertFalse(page.get().isFinishing)
        // Closing the second splash finishes the page and clears both flags.
        closeSplash(page)
        assertTrue(page.get().isFinishing)
        assertFalse(GaokaoSevenLaunchTracker.foregroundSplashInFlight || HttpHeaderUtils.isShowSplashAd)
    }

    @Test
    fun recreatedPageOrRefusedReturnShowsNoSplashUnlessTheRefusalClears() {
        val home = Robolectric.buildActivity(FlutterContainerActivity::class.java).setup()
        home.recreate() // a configuration change is no trip to the background
        // recreate() starts nothing and leaves no background mark.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(GaokaoSevenLaunchTracker.appWentBackground)
        // With BACK_TO_FRONT at 0, a real trip to the background starts no splash page.
        saveMMKVInt(0, UserInfoManager.BACK_TO_FRONT)
        assertNull(backgroundAndReturn(home))
        saveMMKVInt(1, UserInfoManager.BACK_TO_FRONT)
        // Setting it back to 1 does not revive that missed return: a plain resume still starts
        // nothing.
        home.pause().resume()
        assertNull(shadowOf(home.get()).nextStartedActivity)

        // A reward ad still playing only defers the splash to the next resumed page.
        HttpHeaderUtils.isRewardShowing = true
        assertNull(backgroundAndReturn(home))
        HttpHeaderUtils.isRewardShowing = false
        // The deferred splash needs only this pause and resume, not another trip to the
        // background.
        home.pause().resume()
        assertEquals(BackToForegroundActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun secondSplashOnlyWhenAllowed() {
        // Opened directly with BACK_TO_FRONT at 0, the page shows its first splash but no second
        // one.
        saveMMKVInt(0, UserInfoManager.BACK_TO_FRONT)
        val page = Robolectric.buildActivity(BackToForegroundActivity::class.java).setup()
        assertEquals(1, container(page).childCount)
        closeSplash(page)
        // Closing the only splash finishes the page and leaves the container empty.
        assertTrue(page.get().isFinishing)
        assertEquals(0, container(page).childCount)
    }
}
