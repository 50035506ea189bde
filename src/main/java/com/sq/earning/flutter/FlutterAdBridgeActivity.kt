/*
 * Shows one reward, full-screen or feed ad for a Flutter caller and returns a single outcome
 * through setResult. onCreate reads the ad type, builds a white page with an ad container and a
 * close label, and dispatches to one of three show methods. Each show method arms a 5-second
 * timeout. The ad callbacks either cancel that timeout once the ad loads or shows, or end the page
 * through finishWithStatus. A native-modal flag on the launch tracker is raised in onCreate and
 * cleared in onDestroy, which also tears down the ad helper matching the type.
 */
package com.sq.earning.flutter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.sq.common_module.common.ad.FeedAdInterface
import com.sq.common_module.common.ad.FeedAdUtils
import com.sq.common_module.common.ad.FullAdUtils
import com.sq.common_module.common.ad.FullCallBack
import com.sq.common_module.common.ad.RewardAdInterface
import com.sq.common_module.common.ad.RewardAdUtils
import com.sq.common_module.common.bean.GetRewardBean
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.java.L
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Flutter 拉起的广告跳板页。
 *
 * - 本页统一处理“加载、超时、展示、关闭、发奖结果”；
 * - 结果通过 setResult 以 status 回传。
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FlutterAdBridgeActivity : Hilt_FlutterAdBridgeActivity() {

    /**
     * EXTRA_* name the extras read here and echoed back in the result. TYPE_* choose the ad path.
     * STATUS_* are the only values finishWithStatus writes under EXTRA_RESULT_STATUS.
     */
    companion object {
        const val EXTRA_AD_TYPE = "extra_ad_type"
        const val EXTRA_AD_ID = "extra_ad_id"
        const val EXTRA_SLOT_SOURCE = "extra_slot_source"
        const val EXTRA_ACTION_NAME = "extra_action_name"
        const val EXTRA_MODE_LABEL = "extra_mode_label"
        const val EXTRA_SOURCE_STRATEGY = "extra_source_strategy"
        const val EXTRA_WIDTH = "extra_width"
        const val EXTRA_HEIGHT = "extra_height"

        const val EXTRA_RESULT_STATUS = "extra_result_status"
        const val EXTRA_RESULT_MESSAGE = "extra_result_message"
        const val EXTRA_RESULT_AD_TYPE = "extra_result_ad_type"

        const val TYPE_REWARD = "reward"
        const val TYPE_FULL = "full"
        const val TYPE_FEED = "feed"

        const val STATUS_LOAD_FAIL = "load_fail"
        const val STATUS_TIMEOUT = "timeout"
        const val STATUS_CLOSED = "closed"
        const val STATUS_REWARD_SUCCESS = "reward_success"
        const val STATUS_REWARD_FAIL = "reward_fail"
        const val STATUS_DISMISSED = "dismissed"
    }

    /**
     * Hilt injects these during super.onCreate, so they are ready before dispatch. Only the helper
     * matching currentAdType is used and destroyed.
     */
    @Inject
    lateinit var rewardAdUtils: RewardAdUtils

    @Inject
    lateinit var fullAdUtils: FullAdUtils

    @Inject
    lateinit var feedAdUtils: FeedAdUtils

    private lateinit var adContainer: FrameLayout
    /**
     * This stays empty when the extra is missing or the type is unknown, and onDestroy then
     * destroys no helper.
     */
    private var currentAdType: String = ""
    /**
     * Holds the pending timeout posted on adContainer, or null when none is armed.
     */
    private var loadTimeout: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is raised before the type check, so it is set even for unknown types; the
        // finish then leads to onDestroy, which clears it.
        GaokaoSevenLaunchTracker.markNativeModalInFlight(true)
        supportActionBar?.hide()
        currentAdType = intent.getStringExtra(EXTRA_AD_TYPE).orEmpty()
        L.i(
            "gk7_bridge",
            "启动广告桥接 adType=$currentAdType slotId=${intent.getStringExtra(EXTRA_AD_ID).orEmpty()} slotSource=${intent.getStringExtra(EXTRA_SLOT_SOURCE).orEmpty()} mode=${intent.getStringExtra(EXTRA_MODE_LABEL).orEmpty()} strategy=${intent.getStringExtra(EXTRA_SOURCE_STRATEGY).orEmpty()}"
        )
        // The view must be set before dispatch, because startLoadTimeout posts on adContainer and
        // createContentView is what initialises it.
        setContentView(createContentView())
        // An unknown or missing type finishes without setResult, so the caller gets
        // RESULT_CANCELED and no status.
        when (currentAdType) {
            TYPE_REWARD -> showRewardAd()
            TYPE_FULL -> showFullAd()
            TYPE_FEED -> showFeedAd()
            else -> finish()
        }
    }

    override fun onDestroy() {
        // Removing the timeout first keeps it from calling finishWithStatus after the page is
        // gone.
        cancelLoadTimeout()
        when (currentAdType) {
            TYPE_REWARD -> rewardAdUtils.onDestroy()
            TYPE_FULL -> fullAdUtils.onDestroy()
            TYPE_FEED -> feedAdUtils.onDestroy()
        }
        // 页面销毁时清除原生弹层进行中的标记
        GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
        super.onDestroy()
    }

    private fun createContentView(): FrameLayout {
        val root = FrameLayout(this).apply {
            setBackgroundColor(0xFFFFFFFF.toInt())
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        adContainer = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ).apply {
                leftMargin = dp(16)
                rightMargin = dp(16)
            }
            setBackgroundColor(Color.TRANSPARENT)
        }
        val closeTv = AppCompatTextView(this).apply {
            text = "关闭"
            textSize = 15f
            setTextColor(Color.parseColor("#111827"))
            setPadding(dp(12), dp(8), dp(12), dp(8))
            // A tap here ends the page as STATUS_DISMISSED whatever state the ad is in.
            setOnClickListener {
                finishWithStatus(STATUS_DISMISSED, "用户主动关闭广告桥接页")
            }
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            ).apply {
                topMargin = dp(20)
                marginEnd = dp(16)
            }
        }
        root.addView(adContainer)
        root.addView(closeTv)
        return root
    }

    private fun showRewardAd() {
        startLoadTimeout()
        // A blank or missing action name falls back to flutterRewardAd.
        rewardAdUtils.initAd(
            lifecycleScope,
            0,
            context = this,
            adId = intent.getStringExtra(EXTRA_AD_ID).orEmpty(),
            actionName = intent.getStringExtra(EXTRA_ACTION_NAME)
                .orEmpty()
                .ifBlank { "flutterRewardAd" },
            fragmentManager = supportFragmentManager,
            isLoading = true,
            callback = object : RewardAdInterface {
                override fun loadAdSuccess() {
                    // A successful load only cancels the timeout, and the page then stays open
                    // until a reward callback ends it.
                    cancelLoadTimeout()
                }

                override fun loadAdFail() {
                    finishWithStatus(STATUS_LOAD_FAIL, "激励广告加载失败")
                }

                override fun getRewardSuccess(data: GetRewardBean) {
                    finishWithStatus(STATUS_REWARD_SUCCESS, "激励广告奖励发放成功")
                }

                override fun getRewardFail() {
                    finishWithStatus(STATUS_REWARD_FAIL, "激励广告奖励发放失败")
                }

                // The helper's own timeout reports the same STATUS_TIMEOUT as the bridge's
                // 5-second one; only the message tells them apart.
                override fun loadTimeOut() {
                    finishWithStatus(STATUS_TIMEOUT, "激励广告加载超时")
                }
            }
        )
        rewardAdUtils.preLoadRewardAd()
    }

    private fun showFullAd() {
        startLoadTimeout()
        fullAdUtils.showFullAd(
            0,
            activity = this,
            slotId = intent.getStringExtra(EXTRA_AD_ID).orEmpty(),
            actionName = intent.getStringExtra(EXTRA_ACTION_NAME)
                .orEmpty()
                .ifBlank { "flutterFullAd" },
            callBack = object : FullCallBack {
                override fun showFullSuccess(ecpm: String) {
                    // Here the timeout is cancelled when the ad is shown, not when it loads, and
                    // the page then waits for closeFullAd.
                    cancelLoadTimeout()
                }

                override fun closeFullAd() {
                    finishWithStatus(STATUS_CLOSED, "插全屏广告已关闭")
                }

                override fun loadFullFail() {
                    finishWithStatus(STATUS_LOAD_FAIL, "插全屏广告加载失败")
                }
            }
        )
    }

    private fun showFeedAd() {
        startLoadTimeout()
        // post defers the work until after layout so adContainer.width is measured. The timeout is
        // armed before this and keeps running meanwhile.
        adContainer.post {
            // A positive EXTRA_WIDTH wins; otherwise the width falls back to the container's
            // laid-out width, which is the root width minus the two 16dp margins.
            val targetWidth = intent.getIntExtra(EXTRA_WIDTH, 0).takeIf { it > 0 } ?: adContainer.width
            // A missing height reaches the helper as 0.
            feedAdUtils.showFeedAd(
                0,
                activity = this,
                adContainer = adContainer,
                expectWidth = targetWidth,
                expectHeight = intent.getIntExtra(EXTRA_HEIGHT, 0),
                advertisementId = intent.getStringExtra(EXTRA_AD_ID).orEmpty(),
                actionName = "flutterFeedAd",
                adCall = object : FeedAdInterface {
                    override fun showAdBack(loadSuccess: Boolean) {
                        // A failed load ends the page at once, without waiting for the timeout.
                        if (loadSuccess) {
                            cancelLoadTimeout()
                        } else {
                            finishWithStatus(STATUS_LOAD_FAIL, "信息流广告加载失败")
                        }
                    }

                    override fun closeFeedAd() {
                        finishWithStatus(STATUS_CLOSED, "信息流广告已关闭")
                    }
                }
            )
        }
    }

    private fun startLoadTimeout() {
        cancelLoadTimeout()
        // Any earlier runnable is cancelled first, so at most one timeout is pending.
        loadTimeout = Runnable {
            finishWithStatus(STATUS_TIMEOUT, "广告桥接页加载超时")
        }
        // The runnable fires 5000 ms after arming unless a load or show callback cancels it first.
        // It runs on adContainer's handler.
        adContainer.postDelayed(loadTimeout, 5_000L)
    }

    private fun cancelLoadTimeout() {
        // Removal works through the same runnable instance; when none is pending, nothing happens.
        loadTimeout?.let(adContainer::removeCallbacks)
        loadTimeout = null
    }

    private fun finishWithStatus(status: String, message: String) {
        L.i(
            "gk7_bridge",
            "结束广告桥接 adType=$currentAdType status=$status message=$message slotId=${intent.getStringExtra(EXTRA_AD_ID).orEmpty()} slotSource=${intent.getStringExtra(EXTRA_SLOT_SOURCE).orEmpty()}"
        )
        // The result code is always RESULT_OK, so the caller reads the outcome from
        // EXTRA_RESULT_STATUS. The slot extras are echoed back as empty strings when they were
        // absent.
        setResult(
            RESULT_OK,
            Intent()
                .putExtra(EXTRA_RESULT_STATUS, status)
                .putExtra(EXTRA_RESULT_MESSAGE, message)
                .putExtra(EXTRA_RESULT_AD_TYPE, currentAdType)
                .putExtra(EXTRA_AD_ID, intent.getStringExtra(EXTRA_AD_ID).orEmpty())
                .putExtra(EXTRA_SLOT_SOURCE, intent.getStringExtra(EXTRA_SLOT_SOURCE).orEmpty())
                .putExtra(EXTRA_MODE_LABEL, intent.getStringExtra(EXTRA_MODE_LABEL).orEmpty())
                .putExtra(EXTRA_SOURCE_STRATEGY, intent.getStringExtra(EXTRA_SOURCE_STRATEGY).orEmpty())
        )
        finish()
    }

    private fun dp(value: Int): Int {
        // The result is truncated toward zero: at density 2.75, dp(16) gives 44 and dp(12) gives
        // 33.
        return (value * resources.displayMetrics.density).toInt()
    }
}
