package com.sq.common_module.common.utils.kt

import android.content.res.Resources

/**
 * Reads system-wide metrics, so app-level display or font-scale overrides are not applied.
 */
private fun getDensity(): Float = Resources.getSystem().displayMetrics.density

/**
 * 将 DP 转换成 PX
 * dp value * 屏幕像素密度dpi / 160
 */
val Number.dpToPx: Int get() = (this.toFloat() * getDensity() + 0.5f).toInt()

/**
 * 将 PX 转换成 DP
 * px value / (屏幕像素密度dpi / 160)
 */
val Number.pxToDp: Int get() = (this.toFloat() / getDensity() + 0.5f).toInt()

/**
 * 将 SP 转换成 PX
 * sp value * 屏幕字体缩放密度
 */
@Suppress("DEPRECATION")
val Number.spToPx: Int
    get() {
        val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
        // Adding 0.5f before truncating rounds positive values to nearest, e.g. 10 at scale 2.75
        // gives 28.
        return (this.toFloat() * scaledDensity + 0.5f).toInt()
    }

/**
 * 将 PX 转换成 SP
 * px value / 屏幕字体缩放密度
 */
@Suppress("DEPRECATION")
val Number.pxToSp: Int
    get() {
        val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
        // The rounding only suits positive input; -1.2 plus 0.5 truncates to 0.
        return (this.toFloat() / scaledDensity + 0.5f).toInt()
    }
