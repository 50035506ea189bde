/*
 * Shows a splash ad when the app returns to the foreground. onCreate marks the splash as in flight
 * and starts a progress timer of showSplashSeconds. showSplash loads a slot through SplashAdUtils
 * and shows it on success; when it closes, the activity either loads the second slot or ends.
 * close() runs once: it cancels the timer, clears the in-flight marks and finishes. Every exit
 * (blank slot, load failure, timeout, end of splash, destruction) goes through it.
 */
package com.sq.common_module.common.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sq.common_module.common.ad.SplashAdInterface
import com.sq.common_module.common.ad.SplashAdUtils
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.startup.GaokaoSevenSplashProgressController
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.SplashConstant
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.databinding.LayoutSplashAdBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Splash on return to the foreground (started once GaokaoSevenLaunchTracker allows it): the
 * foreground splash, a second one where GaokaoSevenAdGate allows it, then back to the page the
 * user left. The progress bar is the load timeout.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class BackToForegroundActivity : Hilt_BackToForegroundActivity() {

    @Inject
    lateinit var splashAdUtils: SplashAdUtils

    private lateinit var binding: LayoutSplashAdBinding
    /**
     * The timeout bar; paused while an ad is on screen, resumed for the second splash.
     */
    private var progress: GaokaoSevenSplashProgressController? = null
    /** Callbacks of an older request (a superseded splash) are dropped. */
    private var request = 0
    /**
     * True from onSplashAdShown until the close; a timeout in that span is ignored.
     */
    private var adShowing = false
    /**
     * Set by the first close(); every later callback and close is ignored.
     */
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutSplashAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both in-flight marks set here are cleared again in close().
        GaokaoSevenLaunchTracker.consumeForegroundReturn()
        GaokaoSevenLaunchTracker.markForegroundSplashInFlight(true)
        HttpHeaderUtils.isShowSplashAd = true
        progress = GaokaoSevenSplashProgressController(binding.myProgress).apply {
            // At least one second: showSplashSeconds 0 gives 1000 ms, 5 gives 5000 ms.
            start(SplashConstant.showSplashSeconds.coerceAtLeast(1) * 1000L) { onTimeout() }
        }
        showSplash(GaokaoSevenAdGate.SlotType.FOREGROUND_SPLASH, false)
    }

    private fun showSplash(slotType: GaokaoSevenAdGate.SlotType, second: Boolean) {
        val slotId = GaokaoSevenAdGate.resolveSlot(slotType).slotId
        // A blank slot ends the activity at once, without loading.
        if (slotId.isBlank()) return close("${slotType.label} 广告位为空")
        // Each load raises request, and callbacks compare their serial with it, so only the latest
        // load acts.
        val serial = ++request
        L.i(TAG, "返前台开屏请求 slot=$slotId second=$second")
        splashAdUtils.loadSplashAd(0, this, slotId, binding.splashContainer, object : SplashAdInterface {
            override fun loadSplashAdCallBack(loadSuccess: Boolean) {
                if (serial != request || closed) return
                if (loadSuccess) splashAdUtils.showSplashAd() else close("加载失败 second=$second")
            }

            override fun onSplashAdShown(adId: String?) {
                if (serial != request || closed) return
                adShowing = true
                // Pausing stops the timeout from firing while the ad is up.
                progress?.pause()
            }

            override fun goToMainActivity(loadSuccess: Boolean) {
                if (serial != request || closed) return
                adShowing = false
                binding.splashContainer.removeAllViews()
                // Releases the first ad before a second load replaces the request.
                splashAdUtils.destroy()
                // A second splash follows only a first one that loaded, and only where the gate
                // allows; the second always ends in close.
                if (!second && loadSuccess && GaokaoSevenAdGate.shouldAllowSecondForegroundSplash()) {
                    // Resumes the timer from where it was paused, for the second load.
                    progress?.continueFromProgress { onTimeout() }
                    showSplash(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH_TWICE, true)
                } else {
                    close("开屏结束 second=$second")
                }
            }
        })
    }

    private fun onTimeout() {
        // A timeout does not cut off an ad that is already showing.
        if (!adShowing) close("加载超时")
    }

    /** Clears the in-flight marks once; finishing returns to the page the user was on. */
    private fun close(reason: String, finish: Boolean = true) {
        if (closed) return
        closed = true
        L.i(TAG, "返前台开屏结束 reason=$reason")
        progress?.cancel()
        GaokaoSevenLaunchTracker.markForegroundSplashInFlight(false)
        HttpHeaderUtils.isShowSplashAd = false
        // onDestroy passes finish = false, since the activity is already going away.
        if (finish) finish()
    }

    override fun onDestroy() {
        // Covers exits the callbacks never reached, such as destruction by the system, before the
        // ad is released.
        close("destroyed", false)
        splashAdUtils.destroy()
        super.onDestroy()
    }

    private companion object {
        const val TAG = "gk7_foreground"
    }
}
