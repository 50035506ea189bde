package com.sq.common_module.common.utils.kt

/**
 * Module groups beyond the gaokao ones. This code base defines only gaokao module codes, so no
 * app code belongs to these groups.
 */
object AppCodeConstant {
    fun isWifiModule(): Boolean = false

    fun isAreaWeatherModule(): Boolean = false
}
