/*
 * Loads a full-screen video ad and shows it in the given activity as soon as it arrives. The
 * stored callback marks the current request: a load result whose callback is no longer the stored
 * one, after onDestroy or a newer showFullAd, is ignored. The loaded ad is not kept here. Its show
 * and close events go to whichever callback is stored when they fire.
 */
package com.sq.common_module.common.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.sq.common_module.common.utils.http.SyncAdInfoUtils
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.getMMKVString
import javax.inject.Inject

/**
 * Loads a full-screen ad and shows it as soon as it has loaded.
 */
class FullAdUtils @Inject constructor(private val syncAdInfoUtils: SyncAdInfoUtils) {
    /**
     * Null after onDestroy, which silences pending loads and later ad events.
     */
    private var callBack: FullCallBack? = null

    fun showFullAd(platform: Int, activity: Activity, slotId: String, actionName: String, callBack: FullCallBack) {
        this.callBack = callBack
        L.i("fullAd", "load $slotId action=$actionName")
        val transId = getTransId(platform, slotId) + System.currentTimeMillis()
        val slot = AdSlot.Builder().setCodeId(slotId).setUserID(getMMKVString("userId")).setOrientation(1).build()
        TTAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.LoadListener<TTFullScreenVideoAd> {
            override fun onLoad(ad: TTFullScreenVideoAd) {
                syncAdInfoUtils.reportLoad("1", platform, slotId, transId)
                // A result for a replaced or destroyed request is dropped without being shown.
                if (this@FullAdUtils.callBack !== callBack) return
                ad.setListener(object : TTFullScreenVideoAd.Listener {
                    override fun onAdShow() {
                        this@FullAdUtils.callBack?.showFullSuccess(slotId)
                    }

                    override fun onAdClose() {
                        this@FullAdUtils.callBack?.closeFullAd()
                    }
                })
                ad.show(activity)
            }

            override fun onError(code: Int, msg: String) {
                syncAdInfoUtils.reportLoad("1", platform, slotId, transId, code, msg)
                // Load failures are always reported to the server; only the current request hears
                // loadFullFail.
                if (this@FullAdUtils.callBack === callBack) callBack.loadFullFail()
            }
        })
    }

    /**
     * Only clears the callback; from then on pending loads and ad events reach no one.
     */
    fun onDestroy() {
        callBack = null
    }
}
