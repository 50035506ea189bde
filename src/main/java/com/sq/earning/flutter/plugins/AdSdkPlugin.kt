/*
 * Connects Flutter method calls on one channel to native ads and answers each call with a map of
 * status, message, ad type, slot and mode labels. Full-screen ads are shown directly over the host
 * activity through a FullAdUtils obtained from Hilt. Feed and reward ads are launched in
 * FlutterAdBridgeActivity and answered from onActivityResult. Every request first passes the
 * privacy, hide and mode checks of GaokaoSevenAdGate, or it is answered as "skipped". One pending
 * Result is shared by all three kinds, so only one ad request can be open at a time.
 */
package com.sq.earning.flutter.plugins

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.sq.common_module.common.ad.FullAdUtils
import com.sq.common_module.common.ad.FullCallBack
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.java.L
import com.sq.earning.flutter.FlutterAdBridgeActivity
import dagger.hilt.android.EntryPointAccessors
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class AdSdkPlugin : FlutterPlugin, ActivityAware, MethodCallHandler, PluginRegistry.ActivityResultListener {

    companion object {
        const val CHANNEL_NAME = "com.sq.flutter/ad_sdk"
        /**
         * These request codes mark results that come from the bridge activity; onActivityResult
         * returns false for any other code, so other listeners on the host activity still receive
         * them.
         */
        private const val REQUEST_CODE_FULL = 4101
        private const val REQUEST_CODE_FEED = 4102
        private const val REQUEST_CODE_REWARD = 4103
    }

    /**
     * Assigned in onAttachedToEngine, which the engine calls before onDetachedFromEngine reads it.
     */
    private lateinit var channel: MethodChannel
    /**
     * Null while no host activity is attached; a show call that arrives then, and passes the gate
     * checks, is answered with a NO_ACTIVITY error.
     */
    private var activity: Activity? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * The one open Flutter call; while it is non-null every new show call gets an AD_IN_FLIGHT
     * error. It is cleared before it is answered, so a Result is answered at most once.
     */
    private var pendingResult: Result? = null
    /**
     * Main-looper handler that is used only to schedule and cancel the full-ad timeout.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while a direct full ad is open; onDetachedFromActivity checks it to choose
     * between the direct-ad and bridge-activity completion paths.
     */
    private var directFullAdUtils: FullAdUtils? = null
    private var directFullTimeout: Runnable? = null
    /**
     * Slot id and source of the open direct full ad, kept for the final answer and reset to empty
     * once it has been sent.
     */
    private var directFullSlotId: String = ""
    private var directFullSlotSource: String = ""

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        activityBinding = binding
        // Registering as a result listener is what routes bridge activity results back into
        // onActivityResult.
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // On a config change only the listener and activity are dropped; pendingResult is kept, so
        // the open call can still be answered after onReattachedToActivityForConfigChanges
        // registers the listener again.
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        activityBinding = binding
        binding.addActivityResultListener(this)
    }

    /**
     * The host is gone for good: an open ad call is answered as dismissed and its ad released.
     */
    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
        activity = null
        // A direct full ad has no bridge result to wait for, so it is finished here. Otherwise a
        // cancelled result with no data is fed to onActivityResult; REQUEST_CODE_FULL only needs
        // to pass its request-code filter. A pending feed or reward call is then answered
        // DISMISSED with empty adType, slotId and slotSource. When nothing is pending, both paths
        // return without answering.
        if (directFullAdUtils != null) {
            finishDirectFullAd(status = FlutterAdBridgeActivity.STATUS_DISMISSED, message = "页面已关闭")
        } else {
            onActivityResult(REQUEST_CODE_FULL, Activity.RESULT_CANCELED, null)
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "showFullAd" -> {
                // Every branch checks in the same order: privacy, hide, mode permission, activity,
                // pending call. The gate checks come first, so a skipped answer is given even when
                // no activity is attached.
                if (!GaokaoSevenAdGate.isPrivacyAgreed()) {
                    result.success(skipResult("隐私协议未同意，不请求插全屏", "full"))
                    return
                }
                if (GaokaoSevenAdGate.shouldHideAds()) {
                    result.success(skipResult(GaokaoSevenAdGate.hideReason(), "full"))
                    return
                }
                if (!GaokaoSevenAdGate.shouldAllowBusinessFull()) {
                    result.success(
                        skipResult("当前模式=${GaokaoSevenAdGate.modeLabel()} 不允许业务插全屏", "full")
                    )
                    return
                }
                val currentActivity = activity
                if (currentActivity == null) {
                    result.error("NO_ACTIVITY", "当前 Activity 为空", null)
                    return
                }
                if (pendingResult != null) {
                    result.error("AD_IN_FLIGHT", "已有广告桥接页正在处理", null)
                    return
                }
                val slotResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.BUSINESS_FULL)
                // A non-blank Flutter "adId" wins and is tagged "flutter". A null or blank one
                // falls back to the gate's slot and its source; for example, an adId of "" becomes
                // null in ifBlank, so slotResolution.slotId is used.
                val adId = call.argument<String>("adId")?.ifBlank { null } ?: slotResolution.slotId
                val slotSource = if (call.argument<String>("adId").orEmpty().isNotBlank()) {
                    "flutter"
                } else {
                    slotResolution.source
                }
                // When both ids are blank the call is skipped, and the empty id and the source are
                // still returned so Flutter can see where the lookup came from.
                if (adId.isBlank()) {
                    result.success(skipResult("业务插全屏广告位为空", "full", adId, slotSource))
                    return
                }
                val actionName = call.argument<String>("actionName") ?: ""
                // Set before showDirectFullAd because the callbacks, the timeout and the exception
                // path all answer through it, and finishDirectFullAd returns at once when it is
                // null.
                pendingResult = result
                showDirectFullAd(
                    currentActivity = currentActivity,
                    adId = adId,
                    slotSource = slotSource,
                    actionName = actionName,
                )
            }
            "showFeedAd" -> {
                if (!GaokaoSevenAdGate.isPrivacyAgreed()) {
                    result.success(skipResult("隐私协议未同意，不请求信息流", "feed"))
                    return
                }
                if (GaokaoSevenAdGate.shouldHideAds()) {
                    result.success(skipResult(GaokaoSevenAdGate.hideReason(), "feed"))
                    return
                }
                if (!GaokaoSevenAdGate.shouldAllowFeed()) {
                    result.success(skipResult("当前模式=${GaokaoSevenAdGate.modeLabel()} 不允许信息流", "feed"))
                    return
                }
                val currentActivity = activity
                if (currentActivity == null) {
                    result.error("NO_ACTIVITY", "当前 Activity 为空", null)
                    return
                }
                if (pendingResult != null) {
                    result.error("AD_IN_FLIGHT", "已有广告桥接页正在处理", null)
                    return
                }
                val slotResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.FEED)
                val adId = call.argument<String>("adId")?.ifBlank { null } ?: slotResolution.slotId
                val slotSource = if (call.argument<String>("adId").orEmpty().isNotBlank()) {
                    "flutter"
                } else {
                    slotResolution.source
                }
                if (adId.isBlank()) {
                    result.success(skipResult("信息流广告位为空", "feed", adId, slotSource))
                    return
                }
                // A missing width or height is sent to the bridge activity as 0.
                val width = call.argument<Int>("width") ?: 0
                val height = call.argument<Int>("height") ?: 0
                // Answered later in onActivityResult under REQUEST_CODE_FEED.
                pendingResult = result
                currentActivity.startActivityForResult(
                    Intent(currentActivity, FlutterAdBridgeActivity::class.java).apply {
                        putExtra(FlutterAdBridgeActivity.EXTRA_AD_TYPE, FlutterAdBridgeActivity.TYPE_FEED)
                        putExtra(FlutterAdBridgeActivity.EXTRA_AD_ID, adId)
                        putExtra(FlutterAdBridgeActivity.EXTRA_WIDTH, width)
                        putExtra(FlutterAdBridgeActivity.EXTRA_HEIGHT, height)
                        putExtra(FlutterAdBridgeActivity.EXTRA_SLOT_SOURCE, slotSource)
                        // onActivityResult prefers the mode and strategy extras from the returned
                        // intent and falls back to the labels current at that moment.
                        putExtra(FlutterAdBridgeActivity.EXTRA_MODE_LABEL, GaokaoSevenAdGate.modeLabel())
                        putExtra(FlutterAdBridgeActivity.EXTRA_SOURCE_STRATEGY, GaokaoSevenAdGate.sourceStrategyLabel())
                    },
                    REQUEST_CODE_FEED,
                )
            }
            "showRewardAd" -> {
                if (!GaokaoSevenAdGate.isPrivacyAgreed()) {
                    result.success(skipResult("隐私协议未同意，不请求激励广告", "reward"))
                    return
                }
                if (GaokaoSevenAdGate.shouldHideAds()) {
                    result.success(skipResult(GaokaoSevenAdGate.hideReason(), "reward"))
                    return
                }
                if (!GaokaoSevenAdGate.shouldAllowReward()) {
                    result.success(skipResult("当前模式=${GaokaoSevenAdGate.modeLabel()} 不允许激励广告", "reward"))
                    return
                }
                val currentActivity = activity
                if (currentActivity == null) {
                    result.error("NO_ACTIVITY", "当前 Activity 为空", null)
                    return
                }
                if (pendingResult != null) {
                    result.error("AD_IN_FLIGHT", "已有广告桥接页正在处理", null)
                    return
                }
                val slotResolution = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.REWARD)
                // Reward calls read "rewardId" rather than "adId", with the same fallback rule and
                // "flutter" tag.
                val adId = call.argument<String>("rewardId")?.ifBlank { null } ?: slotResolution.slotId
                val slotSource = if (call.argument<String>("rewardId").orEmpty().isNotBlank()) {
                    "flutter"
                } else {
                    slotResolution.source
                }
                if (adId.isBlank()) {
                    result.success(skipResult("激励广告位为空", "reward", adId, slotSource))
                    return
                }
                // Passed to the bridge as is; only the direct full-ad path swaps a blank action
                // name for "wifiTaskMain".
                val actionName = call.argument<String>("actionName") ?: ""
                pendingResult = result
                currentActivity.startActivityForResult(
                    Intent(currentActivity, FlutterAdBridgeActivity::class.java).apply {
                        putExtra(FlutterAdBridgeActivity.EXTRA_AD_TYPE, FlutterAdBridgeActivity.TYPE_REWARD)
                        putExtra(FlutterAdBridgeActivity.EXTRA_AD_ID, adId)
                        putExtra(FlutterAdBridgeActivity.EXTRA_ACTION_NAME, actionName)
                        putExtra(FlutterAdBridgeActivity.EXTRA_SLOT_SOURCE, slotSource)
                        putExtra(FlutterAdBridgeActivity.EXTRA_MODE_LABEL, GaokaoSevenAdGate.modeLabel())
                        putExtra(FlutterAdBridgeActivity.EXTRA_SOURCE_STRATEGY, GaokaoSevenAdGate.sourceStrategyLabel())
                    },
                    REQUEST_CODE_REWARD,
                )
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Records the slot, gets FullAdUtils through the Hilt entry point, marks a native modal as
     * open and starts the timeout before asking for the ad. Each outcome (close, load failure,
     * timeout, thrown exception) ends in finishDirectFullAd, which undoes all of this state.
     */
    private fun showDirectFullAd(
        currentActivity: Activity,
        adId: String,
        slotSource: String,
        actionName: String,
    ) {
        directFullSlotId = adId
        directFullSlotSource = slotSource
        // Resolved from the application context through the entry point, because Flutter
        // constructs this plugin and Hilt does not inject it.
        val fullAdUtils = EntryPointAccessors
            .fromApplication(
                currentActivity.applicationContext,
                AdSdkHiltEntryPoint::class.java,
            )
            .fullAdUtilsProvider()
            .get()
        directFullAdUtils = fullAdUtils
        // Paired with markNativeModalInFlight(false) in finishDirectFullAd.
        GaokaoSevenLaunchTracker.markNativeModalInFlight(true)
        L.i(
            "gk7_bridge",
            "直接展示业务插全屏 slotId=$adId source=$slotSource mode=${GaokaoSevenAdGate.modeLabel()} strategy=${GaokaoSevenAdGate.sourceStrategyLabel()}",
        )
        // The timeout is started before showFullAd; if showFullAd fails at once,
        // finishDirectFullAd cancels it again.
        startDirectFullTimeout()
        // Only an exception thrown during the showFullAd call itself is caught here and answered
        // as "error" with its message; later failures arrive through the callbacks or the timeout.
        runCatching {
            fullAdUtils.showFullAd(
                0,
                currentActivity,
                adId,
                actionName.ifBlank { "wifiTaskMain" },
                object : FullCallBack {
                    // A successful show only stops the timeout. The call stays pending until
                    // closeFullAd, so Flutter's future completes when the ad is closed, not when
                    // it appears. The ecpm value is not used.
                    override fun showFullSuccess(ecpm: String) {
                        cancelDirectFullTimeout()
                    }

                    override fun closeFullAd() {
                        finishDirectFullAd(status = FlutterAdBridgeActivity.STATUS_CLOSED, message = "插全屏广告已关闭")
                    }

                    override fun loadFullFail() {
                        finishDirectFullAd(status = FlutterAdBridgeActivity.STATUS_LOAD_FAIL, message = "插全屏广告加载失败")
                    }
                },
            )
        }.onFailure { throwable ->
            finishDirectFullAd(status = "error", message = "插全屏广告展示异常:${throwable.message.orEmpty()}")
        }
    }

    // Reports a timeout to Flutter if the full-screen ad neither shows nor fails in time.
    private fun startDirectFullTimeout() {
        // Cancelling first means that a second start cannot leave an older runnable that would
        // later finish a newer call.
        cancelDirectFullTimeout()
        directFullTimeout = Runnable {
            finishDirectFullAd(status = FlutterAdBridgeActivity.STATUS_TIMEOUT, message = "插全屏广告加载超时")
        }.also {
            // 15_000 ms is 15 seconds. If showFullSuccess has not cancelled it by then, the call
            // is answered with TIMEOUT and the ad utilities are destroyed.
            mainHandler.postDelayed(it, 15_000L)
        }
    }

    private fun cancelDirectFullTimeout() {
        // Does nothing when no timeout is scheduled.
        directFullTimeout?.let(mainHandler::removeCallbacks)
        directFullTimeout = null
    }

    private fun finishDirectFullAd(status: String, message: String) {
        // Only the first caller gets the pending Result and each later one returns here. For
        // example, a timeout at 15 s answers TIMEOUT, and a loadFullFail that arrives after it
        // finds nothing pending.
        val result = pendingResult ?: return
        pendingResult = null
        cancelDirectFullTimeout()
        directFullAdUtils?.onDestroy()
        directFullAdUtils = null
        GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
        L.i(
            "gk7_bridge",
            "结束直接插全屏 status=$status message=$message slotId=$directFullSlotId source=$directFullSlotSource",
        )
        // The answer keeps the same keys as bridge results, with adType fixed to "full" and the
        // slot recorded when the ad was started.
        result.success(
            mapOf(
                "status" to status,
                "message" to message,
                "adType" to "full",
                "slotId" to directFullSlotId,
                "slotSource" to directFullSlotSource,
                "mode" to GaokaoSevenAdGate.modeLabel(),
                "adSourceStrategy" to GaokaoSevenAdGate.sourceStrategyLabel(),
            )
        )
        // Reset only after the map has been built from them.
        directFullSlotId = ""
        directFullSlotSource = ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (
            requestCode != REQUEST_CODE_FULL &&
            requestCode != REQUEST_CODE_FEED &&
            requestCode != REQUEST_CODE_REWARD
        ) {
            // Returning false leaves unrelated results to other listeners. Our own codes return
            // true even when nothing is pending.
            return false
        }

        val result = pendingResult ?: return true
        pendingResult = null
        // A status extra from the bridge wins. Without one, RESULT_OK maps to CLOSED and any other
        // code to DISMISSED; for example, a back press that returns RESULT_CANCELED with no data
        // gives DISMISSED.
        val status = data?.getStringExtra(FlutterAdBridgeActivity.EXTRA_RESULT_STATUS)
            ?: if (resultCode == Activity.RESULT_OK) FlutterAdBridgeActivity.STATUS_CLOSED else FlutterAdBridgeActivity.STATUS_DISMISSED
        // Missing string extras become empty strings, except mode and strategy, which fall back to
        // the gate's current labels.
        val message = data?.getStringExtra(FlutterAdBridgeActivity.EXTRA_RESULT_MESSAGE).orEmpty()
        val adType = data?.getStringExtra(FlutterAdBridgeActivity.EXTRA_RESULT_AD_TYPE).orEmpty()
        val slotId = data?.getStringExtra(FlutterAdBridgeActivity.EXTRA_AD_ID).orEmpty()
        val slotSource = data?.getStringExtra(FlutterAdBridgeActivity.EXTRA_SLOT_SOURCE).orEmpty()
        val mode = data?.getStringExtra(FlutterAdBridgeActivity.EXTRA_MODE_LABEL) ?: GaokaoSevenAdGate.modeLabel()
        val strategy = data?.getStringExtra(FlutterAdBridgeActivity.EXTRA_SOURCE_STRATEGY) ?: GaokaoSevenAdGate.sourceStrategyLabel()
        result.success(
            mapOf(
                "status" to status,
                "message" to message,
                "adType" to adType,
                "slotId" to slotId,
                "slotSource" to slotSource,
                "mode" to mode,
                "adSourceStrategy" to strategy,
            )
        )
        return true
    }

    /**
     * Uses the same key set as every other answer, with status "skipped", so Flutter reads one
     * shape. slotId and slotSource stay empty unless a slot lookup has already run.
     */
    private fun skipResult(
        message: String,
        adType: String,
        slotId: String = "",
        slotSource: String = "",
    ): Map<String, String> {
        return mapOf(
            "status" to "skipped",
            "message" to message,
            "adType" to adType,
            "slotId" to slotId,
            "slotSource" to slotSource,
            "mode" to GaokaoSevenAdGate.modeLabel(),
            "adSourceStrategy" to GaokaoSevenAdGate.sourceStrategyLabel(),
        )
    }
}
