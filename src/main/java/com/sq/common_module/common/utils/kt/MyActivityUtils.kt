package com.sq.common_module.common.utils.kt

import com.alibaba.android.arouter.launcher.ARouter
import com.sq.common_module.common.utils.java.L

/**
 * Opens the app's native pages through ARouter.
 */
object MyActivityUtils {

    /** The main route of the current app code's gaokao module; null when this build has none. */
    private fun mainPath(): String? = when {
        AppCodeUtils.isGaokaoEight() -> "/Gaokao8/MainActivity"
        AppCodeUtils.isGaokaoNine() -> "/Gaokao9/MainActivity"
        AppCodeUtils.isGaokaoTwelve() -> "/Gaokao12/MainActivity"
        else -> null
    }

    fun toMainActivity(pos: Int, jump: Int) {
        val path = mainPath() ?: return L.w("route", "no main route for this app code")
        ARouter.getInstance().build(path).withInt("pos", pos).withInt("jump", jump).navigation()
    }

    /** This build has no separate audit home: the main route serves. */
    fun toAuditMainActivity(pos: Int) {
        val path = mainPath() ?: return L.w("route", "no main route for this app code")
        ARouter.getInstance().build(path).withInt("pos", pos).navigation()
    }

    fun toHomeSplashActivity(jump: Int = -1) {
        ARouter.getInstance().build("/home/SplashTwiceActivity").withInt("jump", jump).navigation()
    }

    /** Pages of the wifi module, which this build does not contain. */
    fun toEntryWifiAccelerationActivity() {
        ARouter.getInstance().build("/wifi/EntryWifiAccelerationActivity").navigation()
    }

    fun toGuideOptimizeActivity() {
        ARouter.getInstance().build("/wifi/GuideOptimizeActivity").navigation()
    }
}
