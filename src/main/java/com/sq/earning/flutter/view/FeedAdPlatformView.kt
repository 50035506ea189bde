/*
 * Hosts a native feed ad inside a Flutter platform view and tells the Dart side, over a per-view
 * method channel, whether the ad should show and at what pixel height. Construction reads the
 * creation arguments and resolves the slot. The init block wires layout and hierarchy listeners,
 * then on a later main-thread turn runs a chain of gates before asking FeedAdUtils to load into
 * adContainer. Load, render, child-add and layout events all go through requestHeightReport, which
 * posts notifyRenderedIfReady. That method picks a height from SDK, measured or laid-out sizes,
 * clamps it, and sends a visible event only when the height changed enough. The disposed and
 * loadSucceeded flags are shared by all these paths and stop reports once the view is gone or the
 * ad has failed or closed.
 */
package com.sq.earning.flutter.view

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sq.common_module.common.ad.FeedAdInterface
import com.sq.common_module.common.ad.FeedAdUtils
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.utils.java.L
import dagger.hilt.android.EntryPointAccessors
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import kotlin.math.abs
import kotlin.math.max

class FeedAdPlatformView(
    private val activity: Activity,
    private val viewId: Int,
    messenger: BinaryMessenger,
    args: Map<String, Any?>
) : PlatformView {

    private val rootView = FrameLayout(activity)
    private val adContainer = FrameLayout(activity)
    /**
     * Obtained through the Hilt entry point because the factory constructs this view directly
     * rather than through injection.
     */
    private val feedAdUtils = EntryPointAccessors.fromApplication(
        activity.applicationContext,
        FeedAdHiltEntryPoint::class.java
    ).feedAdUtilsProvider().get()
    /**
     * A missing or blank actionName, such as null or "  ", falls back to "wifiThirdTab".
     */
    private val actionName = (args["actionName"]?.toString() ?: "").ifBlank { "wifiThirdTab" }
    private val requestedAdId = args["adId"]?.toString() ?: ""
    private val isList = args["isList"] as? Boolean ?: false
    private val minHeightDp = (args["minHeightDp"] as? Number)?.toInt() ?: 0
    private val density = activity.resources.displayMetrics.density
    /**
     * Example: minHeightDp 100 at density 3 gives 300px; a negative value is floored to 0.
     */
    private val minHeightPx = (minHeightDp * density).toInt().coerceAtLeast(0)
    private val requestedWidthPx = (args["widthPx"] as? Number)?.toInt() ?: 0
    private val resolvedSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.FEED)
    /**
     * A non-blank adId from Flutter takes precedence over the gate-resolved slot, and slotSource
     * records which one was used so events can report it.
     */
    private val adId = requestedAdId.ifBlank { resolvedSlot.slotId }
    private val slotSource = if (requestedAdId.isNotBlank()) "flutter" else resolvedSlot.source

    /**
     * Each view uses its own channel named after the view type and id, e.g.
     * "com.sq.flutter/feed_ad_view_7", so events from several ads on screen stay separate.
     */
    private val eventChannel = MethodChannel(
        messenger,
        "${FeedAdPlatformViewFactory.VIEW_TYPE}_$viewId"
    )
    /**
     * At density 3 this is 6px and minReportHeightPx is 240px; the threshold never drops below
     * 2px, even on low-density screens.
     */
    private val heightChangeThresholdPx = (HEIGHT_CHANGE_THRESHOLD_DP * density).toInt().coerceAtLeast(2)
    private val minReportHeightPx =
        (MIN_REPORT_HEIGHT_DP * density).toInt().coerceAtLeast(1)

    /**
     * disposed silences all reports and events after dispose; loadSucceeded gates height reports
     * until showAdBack reports success and is cleared by close; lastHeightPx is the last height
     * sent to Dart; the SDK sizes stay 0 until onFeedAdRendered fires.
     */
    private var disposed = false
    private var loadSucceeded = false
    private var lastHeightPx = 0
    private var heightReportScheduled = false
    private var sdkRenderedWidthPx = 0
    private var sdkRenderedHeightPx = 0
    /**
     * Kept as one instance so the same object can be removed from a child in onChildViewRemoved.
     */
    private val adChildLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        requestHeightReport("child_layout")
    }

    override fun getView(): View = rootView

    init {
        rootView.setBackgroundColor(Color.TRANSPARENT)
        adContainer.setBackgroundColor(Color.TRANSPARENT)
        // Width fills the size Flutter gives while height wraps the ad, so the laid-out height
        // follows the content.
        rootView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        adContainer.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        rootView.addView(adContainer)

        // Each child the SDK adds is forced to full-width wrap-content layout and watched for
        // layout changes; removal detaches the listener so removed children stop triggering
        // reports.
        adContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                child?.let { normalizeAdChildLayout(it) }
                child?.addOnLayoutChangeListener(adChildLayoutListener)
                scheduleHeightChecks("rendered")
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                child?.removeOnLayoutChangeListener(adChildLayoutListener)
            }
        })
        adContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            requestHeightReport("layout")
        }

        // Posting defers the load to a later main-thread turn, when the views may already have a
        // width; the disposed check covers dispose arriving first.
        rootView.post {
            if (disposed) return@post
            L.i(
                LOG_TAG,
                "feed view 创建 viewId=$viewId actionName=$actionName 当前模式=${GaokaoSevenAdGate.modeLabel()} " +
                    "privacy=${GaokaoSevenAdGate.isPrivacyAgreed()} requestedSlot=$requestedAdId " +
                    "resolvedSlot=${resolvedSlot.slotId} source=$slotSource width=$requestedWidthPx"
            )
            // Gates run in order: privacy, mode blocking, empty slot, zero width. Each failure
            // sends a hidden event with its own reason and skips loading, so the Dart side can
            // collapse the space.
            if (!GaokaoSevenAdGate.isPrivacyAgreed()) {
                L.i(LOG_TAG, "skip feed viewId=$viewId actionName=$actionName reason=隐私协议未同意")
                notifyVisibility(visible = false, reason = "privacy_not_agreed")
                return@post
            }
            if (GaokaoSevenAdGate.shouldHideAds() || !GaokaoSevenAdGate.shouldAllowFeed()) {
                val skipReason = if (GaokaoSevenAdGate.shouldHideAds()) {
                    GaokaoSevenAdGate.hideReason()
                } else {
                    "当前模式${GaokaoSevenAdGate.modeLabel()} 不允许信息流"
                }
                L.i(LOG_TAG, "skip feed viewId=$viewId actionName=$actionName reason=$skipReason")
                notifyVisibility(visible = false, reason = "feed_blocked_by_mode")
                return@post
            }
            if (adId.isBlank()) {
                L.i(LOG_TAG, "skip feed viewId=$viewId actionName=$actionName reason=信息流广告位为空 source=$slotSource")
                notifyVisibility(visible = false, reason = "empty_slot")
                return@post
            }
            // Takes the widest of the requested, container and root widths; e.g. widthPx 0 with
            // the root laid out at 1080 gives 1080. If all are 0, the load is skipped.
            val requestedContainerWidthPx = requestedWidthPx
                .coerceAtLeast(adContainer.width)
                .coerceAtLeast(rootView.width)
                .coerceAtLeast(0)
            if (requestedContainerWidthPx <= 0) {
                L.i(LOG_TAG, "skip feed viewId=$viewId actionName=$actionName reason=信息流容器宽度无效")
                notifyVisibility(visible = false, reason = "invalid_width")
                return@post
            }
            // expectHeight 0 leaves the height open; the actual height is found later from the
            // callbacks and from measurement.
            feedAdUtils.showFeedAd(
                adPlatform = 0,
                activity = activity,
                adContainer = adContainer,
                expectWidth = requestedContainerWidthPx,
                expectHeight = 0,
                advertisementId = adId,
                actionName = actionName,
                adCall = object : FeedAdInterface {
                    // Stores the SDK-reported size, floored at 0; a positive height here takes
                    // priority over any measured height.
                    override fun onFeedAdRendered(widthPx: Int, heightPx: Int) {
                        sdkRenderedWidthPx = widthPx.coerceAtLeast(0)
                        sdkRenderedHeightPx = heightPx.coerceAtLeast(0)
                        L.i(
                            LOG_TAG,
                            "feed sdk rendered viewId=$viewId actionName=$actionName " +
                                "width=$sdkRenderedWidthPx height=$sdkRenderedHeightPx"
                        )
                        scheduleHeightChecks("sdk_rendered")
                    }

                    // Heights are reported only after a success here; a failure hides the view
                    // right away.
                    override fun showAdBack(loadSuccess: Boolean) {
                        loadSucceeded = loadSuccess
                        L.i(
                            LOG_TAG,
                            "feed showAdBack viewId=$viewId actionName=$actionName " +
                                "slot=$adId source=$slotSource strategy=${GaokaoSevenAdGate.sourceStrategyLabel()} loadSuccess=$loadSuccess"
                        )
                        if (loadSuccess) {
                            scheduleHeightChecks("loaded")
                        } else {
                            notifyVisibility(visible = false, reason = "load_fail")
                        }
                    }

                    // Clearing loadSucceeded makes pending delayed checks return without showing
                    // the view again.
                    override fun closeFeedAd() {
                        loadSucceeded = false
                        L.i(LOG_TAG, "feed close viewId=$viewId actionName=$actionName")
                        notifyVisibility(visible = false, reason = "closed")
                    }
                },
                isList = isList
            )
        }
    }

    override fun dispose() {
        // Must run before disposed is set, because notifyVisibility does nothing once disposed.
        // Removing the children afterwards fires onChildViewRemoved, which detaches their layout
        // listeners.
        notifyVisibility(visible = false, reason = "disposed")
        disposed = true
        loadSucceeded = false
        adContainer.removeAllViews()
        feedAdUtils.onDestroy()
    }

    /**
     * Runs one immediate check plus delayed ones at 120, 360, 900 and 1600 ms, catching ads whose
     * size settles over several layout passes.
     */
    internal fun scheduleHeightChecks(reason: String) {
        requestHeightReport(reason)
        HEIGHT_CHECK_DELAYS_MS.forEach { delayMs ->
            requestHeightReport(reason, delayMs)
        }
    }

    /**
     * Delayed checks are posted independently. Immediate ones are coalesced by
     * heightReportScheduled, so a burst of layout events in one turn yields a single check, which
     * runs with the first caller's reason.
     */
    private fun requestHeightReport(reason: String, delayMs: Long = 0L) {
        if (disposed) return
        if (delayMs > 0L) {
            rootView.postDelayed({ notifyRenderedIfReady(reason) }, delayMs)
            return
        }
        if (heightReportScheduled) return
        heightReportScheduled = true
        rootView.post {
            heightReportScheduled = false
            notifyRenderedIfReady(reason)
        }
    }

    private fun notifyRenderedIfReady(reason: String) {
        // Nothing is reported until the load has succeeded and the container holds at least one
        // child.
        if (disposed || !loadSucceeded || adContainer.childCount <= 0) {
            return
        }
        val sdkHeightPx = sdkRenderedHeightPx
        val measuredHeightPx = measureTopLevelContentHeight()
        val contentHeightPx = laidOutContentHeight()
        // Priority is a positive SDK height, else a positive measured height, else the laid-out
        // height, which may be 0.
        val rawHeightPx = when {
            sdkHeightPx > 0 -> sdkHeightPx
            measuredHeightPx > 0 -> measuredHeightPx
            else -> contentHeightPx
        }
        val heightPx = when {
            // A nonzero height below minReportHeightPx is treated as not yet rendered and skipped;
            // at density 3, 150px is ignored while 300px passes. A height at or above the minimum
            // stays at or above it after clamping, since the cap is never below it.
            rawHeightPx in 1 until minReportHeightPx -> return
            else -> clampAdHeight(rawHeightPx)
        }
        // Zero means nothing to show yet. Changes below the threshold are dropped to avoid jitter:
        // with a 6px threshold, 600 to 604 is skipped but 600 to 610 is reported.
        if (heightPx <= 0 || abs(heightPx - lastHeightPx) < heightChangeThresholdPx) {
            return
        }
        // Set before notifying because the event payload reads lastHeightPx.
        lastHeightPx = heightPx
        L.i(
            LOG_TAG,
            "feed height viewId=$viewId reason=$reason height=$heightPx raw=$rawHeightPx sdk=$sdkHeightPx measured=$measuredHeightPx laidOut=$contentHeightPx min=$minHeightPx max=${maxAdHeightPx()}"
        )
        notifyVisibility(visible = true, reason = reason)
    }

    /**
     * Measures each visible child at the effective width with unbounded height, so the natural
     * content height is found even when the laid-out height is stale. Returns the lowest bottom
     * edge (child.top plus measured height), or 0 when there are no children or no width.
     */
    private fun measureTopLevelContentHeight(): Int {
        val childCount = adContainer.childCount
        if (childCount <= 0) return 0
        val measureWidth = effectiveWidthPx()
        if (measureWidth <= 0) return 0
        var maxBottomPx = 0
        for (index in 0 until childCount) {
            val child = adContainer.getChildAt(index)
            if (child.visibility == View.GONE) continue
            normalizeAdChildLayout(child)
            val measuredHeight = measureChildNaturalHeight(child, measureWidth)
            maxBottomPx = max(maxBottomPx, child.top + measuredHeight)
        }
        return maxBottomPx
    }

    private fun measureChildNaturalHeight(child: View, widthPx: Int): Int {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // A failing measure is caught, and the child's previous measured height is used instead.
        runCatching { child.measure(widthSpec, heightSpec) }
            .onFailure {
                L.i(LOG_TAG, "feed measure failed viewId=$viewId height=${it.message.orEmpty()}")
            }
        return child.measuredHeight.coerceAtLeast(0)
    }

    private fun laidOutContentHeight(): Int {
        var maxBottom = 0
        for (index in 0 until adContainer.childCount) {
            val child = adContainer.getChildAt(index)
            if (child.visibility == View.GONE) continue
            // A child not laid out yet (bottom not above top) falls back to top plus the larger of
            // its height and measured height.
            val bottom = when {
                child.bottom > child.top -> child.bottom
                else -> child.top + child.height.coerceAtLeast(child.measuredHeight)
            }
            maxBottom = max(maxBottom, bottom)
        }
        // The result is never less than the container's own current or measured height.
        return maxBottom.coerceAtLeast(adContainer.height).coerceAtLeast(adContainer.measuredHeight)
    }

    private fun normalizeAdChildLayout(child: View) {
        val lp = child.layoutParams as? FrameLayout.LayoutParams
        // Params that are already full-width wrap-content are left alone, so no extra layout
        // request is triggered. Anything else, including non-FrameLayout params, is replaced, and
        // any margins or gravity on it are dropped.
        if (lp?.width == FrameLayout.LayoutParams.MATCH_PARENT &&
            lp.height == FrameLayout.LayoutParams.WRAP_CONTENT
        ) {
            return
        }
        child.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Caps the height at maxAdHeightPx and floors it at 0.
     */
    private fun clampAdHeight(heightPx: Int): Int {
        val maxHeightPx = maxAdHeightPx()
        if (heightPx > maxHeightPx) {
            L.i(
                LOG_TAG,
                "feed height capped viewId=$viewId raw=$heightPx max=$maxHeightPx sdkWidth=$sdkRenderedWidthPx"
            )
        }
        return heightPx.coerceAtMost(maxHeightPx).coerceAtLeast(0)
    }

    /**
     * The cap is the smaller of twice the width and 80% of the screen height, but at least
     * minReportHeightPx; width 1080 and screen height 2400 give min(2160, 1920) = 1920. The screen
     * width is used when no width is known yet.
     */
    private fun maxAdHeightPx(): Int {
        val displayMetrics = activity.resources.displayMetrics
        val widthPx = effectiveWidthPx().takeIf { it > 0 } ?: displayMetrics.widthPixels
        val widthLimitPx = (widthPx * MAX_HEIGHT_TO_WIDTH_RATIO).toInt()
        val screenRatioLimitPx = (displayMetrics.heightPixels * MAX_HEIGHT_TO_SCREEN_RATIO).toInt()
        return minOf(widthLimitPx, screenRatioLimitPx).coerceAtLeast(minReportHeightPx)
    }

    /**
     * Takes the largest of the requested, SDK-rendered, container and root widths; the result is 0
     * until any of them is known.
     */
    private fun effectiveWidthPx(): Int {
        return requestedWidthPx
            .coerceAtLeast(sdkRenderedWidthPx)
            .coerceAtLeast(adContainer.width)
            .coerceAtLeast(rootView.width)
    }

    /**
     * heightPx is always lastHeightPx, so a hidden event after a shown one still carries the last
     * reported height.
     */
    internal fun notifyVisibility(visible: Boolean, reason: String) {
        if (disposed) return
        eventChannel.invokeMethod(
            "onAdEvent",
            mapOf(
                "visible" to visible,
                "reason" to reason,
                "actionName" to actionName,
                "heightPx" to lastHeightPx,
                "slotId" to adId,
                "slotSource" to slotSource,
                "adSourceStrategy" to GaokaoSevenAdGate.sourceStrategyLabel()
            )
        )
    }

    private companion object {
        private const val LOG_TAG = "gk7_feed_view"
        /**
         * These thresholds are in dp and are converted to pixels with the screen density at
         * construction.
         */
        private const val HEIGHT_CHANGE_THRESHOLD_DP = 2f
        private const val MIN_REPORT_HEIGHT_DP = 80f
        private const val MAX_HEIGHT_TO_WIDTH_RATIO = 2.0f
        private const val MAX_HEIGHT_TO_SCREEN_RATIO = 0.8f
        // Delays of the follow-up height checks after a render or load event.
        private val HEIGHT_CHECK_DELAYS_MS = longArrayOf(120L, 360L, 900L, 1600L)
    }
}
