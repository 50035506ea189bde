/*
 * Runs one reward-ad request at a time. initAd clears the previous request, can show a loading
 * dialog, starts a load timeout and asks the SDK for a reward video. Whichever of load, error or
 * timeout comes first ends the loading state; the timeout also clears the stored callback, so a
 * later load is dropped. After the SDK verifies the reward, grantReward asks the server, and its
 * answer decides between getRewardSuccess and getRewardFail. The stored callback is the request
 * token that every async result checks.
 */
package com.sq.common_module.common.ad

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo
import com.sq.common_module.common.bean.GetRewardBean
import com.sq.common_module.common.utils.http.NetCallBack
import com.sq.common_module.common.utils.http.SyncAdInfoUtils
import com.sq.common_module.common.utils.http.handleRequest
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.databinding.DialogRewardLoadingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Loads and shows a reward ad; once the ad says the reward was earned, the server grants it.
 */
class RewardAdUtils @Inject constructor(private val syncAdInfoUtils: SyncAdInfoUtils) {
    /**
     * Compared by identity in every async result; null after a timeout or onDestroy.
     */
    private var callback: RewardAdInterface? = null
    private var loadingDialog: RewardLoadingDialog? = null
    private var timeoutJob: Job? = null
    /**
     * Kept with adId for preLoadRewardAd, which does nothing before the first initAd or after
     * onDestroy.
     */
    private var activity: Activity? = null
    private var adId = ""

    fun initAd(
        scope: CoroutineScope, platform: Int, context: Activity, adId: String, actionName: String,
        fragmentManager: FragmentManager, isLoading: Boolean, callback: RewardAdInterface,
    ) {
        // Cancels an earlier timeout and dismisses its dialog before this request takes over.
        onDestroy()
        this.callback = callback
        this.activity = context
        this.adId = adId
        L.i("rewardAd", "load $adId action=$actionName")
        // The dialog cannot be cancelled by the user, so only endLoading (on load, error, timeout
        // or onDestroy) removes it.
        if (isLoading) loadingDialog = RewardLoadingDialog().also { it.show(fragmentManager, "reward_loading") }
        // The timer runs in the caller's scope, so cancelling that scope stops it too. If the SDK
        // gives no answer within 10 000 ms, the dialog closes, the callback is cleared and
        // loadTimeOut is called.
        timeoutJob = scope.launch {
            delay(LOAD_TIMEOUT_MS)
            endLoading()
            // Clearing the field before notifying makes a late onLoad or onError fail the identity
            // check.
            this@RewardAdUtils.callback = null
            callback.loadTimeOut()
        }
        val transId = getTransId(platform, adId) + System.currentTimeMillis()
        val slot = AdSlot.Builder().setCodeId(adId).setUserID(getMMKVString("userId")).setOrientation(1).build()
        TTAdNative(context).loadRewardVideoAd(slot, object : TTAdNative.LoadListener<TTFullScreenVideoAd> {
            override fun onLoad(ad: TTFullScreenVideoAd) {
                // Reported even when the request is already stale.
                syncAdInfoUtils.reportLoad("2", platform, adId, transId)
                if (this@RewardAdUtils.callback !== callback) return
                // Cancels the timeout, so loadTimeOut cannot follow loadAdSuccess.
                endLoading()
                callback.loadAdSuccess()
                // Set per ad by onRewardVerify; a close after verification is not reported as a
                // failure, because the grant's outcome reports instead.
                var earned = false
                ad.setListener(object : TTFullScreenVideoAd.Listener {
                    override fun onRewardVerify() {
                        earned = true
                        // The grant carries the same transId the load was reported with.
                        grantReward(adId, transId, callback)
                    }

                    override fun onAdClose() {
                        if (!earned && this@RewardAdUtils.callback === callback) callback.getRewardFail()
                    }
                })
                ad.show(context)
            }

            override fun onError(code: Int, msg: String) {
                syncAdInfoUtils.reportLoad("2", platform, adId, transId, code, msg)
                if (this@RewardAdUtils.callback !== callback) return
                endLoading()
                callback.loadAdFail()
            }
        })
    }

    /**
     * Success with null data counts as a refusal, and a failed request also ends in getRewardFail;
     * nothing reaches a request that was replaced, timed out or destroyed.
     */
    private fun grantReward(adId: String, transId: String, callback: RewardAdInterface) {
        handleRequest(syncAdInfoUtils.commonRepository.getReward(adId, transId), null, object : NetCallBack<GetRewardBean?> {
            override fun onSuccess(data: GetRewardBean?) {
                if (this@RewardAdUtils.callback !== callback) return
                if (data != null) callback.getRewardSuccess(data) else callback.getRewardFail()
            }

            override fun onFail(e: Throwable?) {
                // Keeps NetCallBack's default failure handling before notifying.
                super.onFail(e)
                if (this@RewardAdUtils.callback === callback) callback.getRewardFail()
            }
        })
    }

    /** Asks the SDK to have the next reward ad of this slot ready. */
    fun preLoadRewardAd() {
        // Uses the activity and adId of the last initAd; onDestroy clears the activity but keeps
        // adId.
        val activity = activity ?: return
        val slot = AdSlot.Builder().setCodeId(adId).setUserID(getMMKVString("userId")).setOrientation(1).build()
        // Nothing is preloaded when the SDK has no mediation manager.
        TTAdSdk.getMediationManager()?.preload(activity, listOf(MediationPreloadRequestInfo(7, slot, listOf(adId))), 1, 1)
    }

    /**
     * Can run more than once; dismissAllowingStateLoss also dismisses after the host's state was
     * saved, where dismiss() would throw.
     */
    private fun endLoading() {
        timeoutJob?.cancel()
        timeoutJob = null
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * After this, every pending result of the current request is ignored.
     */
    fun onDestroy() {
        endLoading()
        callback = null
        activity = null
    }

    private companion object {
        /**
         * The load timeout: 10 seconds.
         */
        const val LOAD_TIMEOUT_MS = 10_000L
    }
}

/** The dialog_reward_loading page shown while a reward ad loads. */
class RewardLoadingDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside taps do not close the loading dialog.
        isCancelable = false
        return DialogRewardLoadingBinding.inflate(inflater, container, false).root
    }
}
