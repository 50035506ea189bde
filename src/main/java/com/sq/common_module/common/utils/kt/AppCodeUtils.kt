package com.sq.common_module.common.utils.kt

import com.sq.common_module.common.utils.HttpHeaderUtils

/**
 * Tells which module of the shared code base the current app code belongs to.
 */
object AppCodeUtils {
    fun isGaokaoSeven(): Boolean = HttpHeaderUtils.getAppCode() in gaokaoSevenModuleList

    fun isGaokaoEight(): Boolean = HttpHeaderUtils.getAppCode() in gaokaoEightModuleList

    fun isGaokaoNine(): Boolean = HttpHeaderUtils.getAppCode() in gaokaoNineModuleList

    fun isGaokaoTwelve(): Boolean = HttpHeaderUtils.getAppCode() in gaokaoTwelveModuleList

    fun isWiFiCode(): Boolean = AppCodeConstant.isWifiModule()
}
