/*
 * Process entry point. onCreate initialises MMKV, the utility library, the request header values,
 * the TD app key and the router, then injects itself through the Hilt singleton component and
 * registers a lifecycle callback. The callback keeps a count of started activities and passes
 * every start, every resume and each stop outside a configuration change to
 * GaokaoSevenLaunchTracker. When the tracker reports that the app went to the background, a resume
 * asks it whether the return-to-foreground splash may show. The result is to launch
 * BackToForegroundActivity, end the return, or leave it for a later resume.
 */
package com.sq.earning

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.ui.BackToForegroundActivity
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.TDInfoUtils
import com.sq.common_module.common.utils.java.L
import com.tencent.mmkv.MMKV
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The app: boots the stores and SDK-free parts, holds the Hilt component tree and counts visible
 * activities for the return-to-foreground splash.
 */
class MyApplication : Application(), GeneratedComponentManagerHolder {
    /**
     * Builds the singleton component lazily on the first generatedComponent() call, seeding it
     * with this application as its context.
     */
    private val componentManager = ApplicationComponentManager {
        DaggerMyApplication_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }
    /**
     * Counts activities started and not yet stopped. A rotation briefly drops it: 1 becomes 0 when
     * the old page stops and returns to 1 when the new one starts.
     */
    private var startedCount = 0

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        Utils.init(this)
        HttpHeaderUtils.appCode = BuildConfig.APP_CODE
        HttpHeaderUtils.channelCode = BuildConfig.FLAVOR
        HttpHeaderUtils.versionCode = BuildConfig.VERSION_CODE.toString()
        TDInfoUtils.appKey = BuildConfig.TD_APP_KEY
        ARouter.init(this)
        (generatedComponent() as MyApplication_GeneratedInjector).injectMyApplication(this)
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Although declared after onCreate, this property is initialised during construction, so it is
     * already non-null when onCreate registers it.
     */
    private val lifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedCount++
            GaokaoSevenLaunchTracker.onActivityStarted(activity, startedCount)
        }

        override fun onActivityResumed(activity: Activity) {
            GaokaoSevenLaunchTracker.onActivityResumed(activity, startedCount)
            if (GaokaoSevenLaunchTracker.appWentBackground) showForegroundSplashIfEligible(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            // Decremented even during a configuration change, so the count stays balanced against
            // the start that the recreated page will report.
            startedCount--
            // A page recreated for a configuration change does not leave the foreground.
            if (!activity.isChangingConfigurations) GaokaoSevenLaunchTracker.onActivityStopped(activity, startedCount)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * The foreground splash page consumes the return. A retryable refusal waits for the next
     * resumed activity; any other refusal ends this return.
     */
    private fun showForegroundSplashIfEligible(activity: Activity) {
        val eligibility = GaokaoSevenLaunchTracker.foregroundSplashEligibility(activity)
        L.i("gk7_foreground", "返前台开屏判断 eligible=${eligibility.eligible} reason=${eligibility.reason}")
        when {
            // When eligible, the tracker records the return before the splash activity is started
            // on top of the current one.
            eligibility.eligible -> {
                GaokaoSevenLaunchTracker.onReturnedForeground(activity)
                activity.startActivity(Intent(activity, BackToForegroundActivity::class.java))
            }
            !eligibility.retryable -> GaokaoSevenLaunchTracker.consumeForegroundReturn()
        }
    }
}
