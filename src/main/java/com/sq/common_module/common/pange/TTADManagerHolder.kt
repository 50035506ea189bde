package com.sq.common_module.common.pange

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.sq.common_module.common.utils.kt.getMMKVString

object TTADManagerHolder {
    @JvmField
    var sInit = false

    fun buildConfig(context: Context): TTAdConfig = TTAdConfig.Builder()
        .appId(getMMKVString("gromore_app_id"))
        .appName(AppUtils.getAppName())
        .build()
}
