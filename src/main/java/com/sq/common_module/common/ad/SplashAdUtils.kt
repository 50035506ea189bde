/*
 * Loads one splash ad per request and shows it on demand. loadSplashAd resets state, remembers the
 * container and callback, and reports the SDK's result through loadSplashAdCallBack. The loaded ad
 * is kept until showSplashAd sets its listener and puts its view in the container. The stored
 * callback marks the current request, so results after destroy() or a newer load are dropped.
 * Callers call showSplashAd after a successful load callback and destroy() when done.
 */
package com.sq.common_module.common.ad

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.sq.common_module.common.event.EcpmSplashEvent
import com.sq.common_module.common.utils.http.SyncAdInfoUtils
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.getMMKVString
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * Loads one splash ad into a container; showSplashAd() puts the loaded ad on screen.
 */
class SplashAdUtils @Inject constructor(private val syncAdInfoUtils: SyncAdInfoUtils) {
    private var splashAd: TTSplashAd? = null
    private var container: ViewGroup? = null
    private var callBack: SplashAdInterface? = null
    private var adId = ""

    fun loadSplashAd(platform: Int, activity: Activity, adId: String, container: ViewGroup, callBack: SplashAdInterface) {
        // Destroys any ad still held from an earlier load and clears its callback.
        destroy()
        this.adId = adId
        this.container = container
        this.callBack = callBack
        val transId = getTransId(platform, adId) + System.currentTimeMillis()
        val slot = AdSlot.Builder().setCodeId(adId).setUserID(getMMKVString("userId")).build()
        TTAdNative(activity).loadSplashAd(slot, object : TTAdNative.LoadListener<TTSplashAd> {
            override fun onLoad(ad: TTSplashAd) {
                syncAdInfoUtils.reportLoad("0", platform, adId, transId)
                // Destroyed or replaced by a newer request meanwhile.
                if (this@SplashAdUtils.callBack !== callBack) return ad.destroy()
                splashAd = ad
                callBack.loadSplashAdCallBack(true)
            }

            override fun onError(code: Int, msg: String) {
                L.i("splashAd", "load fail $adId $code $msg")
                // Failures are logged and reported whether or not the request is stale; only the
                // current request is told.
                syncAdInfoUtils.reportLoad("0", platform, adId, transId, code, msg)
                if (this@SplashAdUtils.callBack === callBack) callBack.loadSplashAdCallBack(false)
            }
        })
    }

    fun showSplashAd() {
        // With nothing loaded (failed, stale or destroyed) this does nothing.
        val ad = splashAd ?: return
        // Read once, so the listener keeps this callback even after destroy() clears the field;
        // callers filter late calls themselves.
        val callBack = callBack
        ad.setListener(object : TTSplashAd.Listener {
            override fun onShow() {
                // Posted on every show, before the callback hears of it.
                EventBus.getDefault().post(EcpmSplashEvent())
                callBack?.onSplashAdShown(adId)
            }

            override fun onClose(skipped: Boolean) {
                // Skipped or not, the close is reported as goToMainActivity(true).
                callBack?.goToMainActivity(true)
            }
        })
        container?.run {
            // The splash view replaces whatever the container held.
            removeAllViews()
            addView(ad.splashView)
        }
    }

    /**
     * After this, showSplashAd does nothing until the next successful load.
     */
    fun destroy() {
        splashAd?.destroy()
        splashAd = null
        container = null
        callBack = null
    }
}
