package com.sq.common_module.common.pange

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.sq.common_module.common.utils.kt.getMMKVString

/** Pangle SDK state: whether init was started, and its config from the stored gromore app id. */
object TTADManagerHolder {
    @JvmField
    var sInit = false

    fun buildConfig(context: Context): TTAdConfig = TTAdConfig.Builder()
        .appId(getMMKVString("gromore_app_id"))
        .build()
}
