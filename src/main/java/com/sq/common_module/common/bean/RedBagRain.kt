package com.sq.common_module.common.bean

/**
 * Extra times left today for this activity.
 */
data class RedBagRain(
    val extTimes: Int
)
