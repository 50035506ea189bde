package com.sq.earning.flutter

import android.app.Activity

/**
 * Debug 环境下备用的 Flutter 入口启动器。
 *
 * 当前为 no-op：[isFlutterAvailable] 恒为 false，[launchVerify] 不执行任何操作。
 */
internal object FlutterDebugLauncher {

    /** Flutter 调试入口是否可用，恒为 false。 */
    fun isFlutterAvailable(): Boolean = false

    /**
     * @param activity 调起方 Activity；当前 no-op，仅为保持方法签名稳定。
     */
    @Suppress("UNUSED_PARAMETER")
    fun launchVerify(activity: Activity) {
        // no-op
    }
}
