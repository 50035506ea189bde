/*
 * Animates the startup progress bar toward full and runs a callback when it gets there, with
 * support for pausing, continuing and finishing quickly. Each animateTo takes a fresh
 * animationToken, and its listener calls onEnd only if that token is still current. As a result,
 * an animation that has been superseded or cancelled never fires its callback.
 */
package com.sq.common_module.common.startup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar

import java.util.Locale
import kotlin.math.roundToLong

class GaokaoSevenSplashProgressController(
    private val progressBar: RoundCornerProgressBar
) {

    private companion object {
        const val LOG_TAG = "gk7_startup_progress"
        const val FAST_FINISH_DURATION_MS = 180L
    }

    /**
     * Incremented by every animateTo and by cancel; only the most recent animation's listener
     * matches it.
     */
    private var animationToken = 0L
    private var baseDurationMs = 0L

    fun start(durationMs: Long, onEnd: () -> Unit) {
        baseDurationMs = durationMs.coerceAtLeast(1L)
        L.i(LOG_TAG, "启动进度条开始")
        animateTo(1f, baseDurationMs, onEnd)
    }

    fun pause() {
        progressBar.pauseAnimator()
        L.i(LOG_TAG, "启动进度条暂停")
    }

    fun resume() {
        progressBar.resumeAnimator()
        L.i(LOG_TAG, "启动进度条恢复")
    }

    fun continueFromProgress(onEnd: () -> Unit) {
        val currentProgress = currentProgress()
        // Scales the remaining share of the base duration. For example, a base of 3000 ms at
        // progress 0.4 gives 1800 ms. Before start has run, baseDurationMs is 0 and the result is
        // coerced to 1 ms.
        val remainingDuration = ((1f - currentProgress) * baseDurationMs)
            .roundToLong()
            .coerceAtLeast(1L)
        L.i(LOG_TAG, "progress continue from ${"%.2f".format(Locale.US, currentProgress)}")
        animateTo(1f, remainingDuration, onEnd)
    }

    fun finishQuickly(onEnd: () -> Unit) {
        L.i(LOG_TAG, "启动进度条快速结束")
        // A bar that is already full calls onEnd at once, since there is nothing left to animate.
        if (currentProgress() >= 1f) {
            onEnd()
            return
        }
        animateTo(1f, FAST_FINISH_DURATION_MS, onEnd)
    }

    fun cancel() {
        animationToken += 1L
        progressBar.cancelAnimator()
        L.i(LOG_TAG, "启动进度条取消")
    }

    fun currentProgress(): Float {
        return progressBar.progress.coerceIn(0f, 1f)
    }

    private fun animateTo(target: Float, durationMs: Long, onEnd: () -> Unit) {
        val token = ++animationToken
        progressBar.cancelAnimator()
        progressBar.setSmoothProgress(
            target,
            durationMs.coerceAtLeast(1L),
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (token != animationToken) return
                    onEnd()
                }
            }
        )
    }
}
