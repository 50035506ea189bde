/*
 * Turns dp, sp and px values into pixels with TypedValue and the system display metrics; Int.dp
 * stays a Float while Float.dp truncates to an Int.
 */
package com.sq.common_module.common.utils.kt

import android.content.res.Resources
import android.util.TypedValue

import java.text.DecimalFormat

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * dp转px
 */
val Int.dp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * sp转px
 */
val Int.sp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * 像素转换
 */
val Int.px
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * 根据宽高获取对角线长度
 */
fun Int.diagonalDistance(height: Int): Float {
    // This is Pythagoras on width and height: 3 and 4 give 9 + 16 = 25, so sqrt yields 5.0.
    val squaredSum = this.toDouble().pow(2) + height.toDouble().pow(2)
    return sqrt(squaredSum).toFloat()
}

/**
 * 小数后两位
 */
fun Double.decimal2(): String {
    // The result always has two decimals and at least one integer digit, with the default locale's
    // separator, so 0.5 gives "0.50".
    return DecimalFormat("#0.00").format(this)
}

/**
 * dp转px, 取整
 */
val Float.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    ).toInt()
