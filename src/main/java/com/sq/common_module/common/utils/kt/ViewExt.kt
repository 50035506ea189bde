package com.sq.common_module.common.utils.kt

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private const val SINGLE_CLICK_INTERVAL_MS = 500L

/**
 * Click listener that ignores taps repeated within a short interval.
 */
fun View.singleClick(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SINGLE_CLICK_INTERVAL_MS) {
            lastClick = now
            action(it)
        }
    }
}

/**
 * Counts down from this value to 0, one value a second. With delayFirst the first value also waits
 * a second, so 4 ends after 5 seconds.
 */
fun Int.getDownTimer(delayFirst: Boolean): Flow<Int> = flow {
    for (i in this@getDownTimer downTo 0) {
        if (delayFirst || i != this@getDownTimer) delay(1000)
        emit(i)
    }
}
