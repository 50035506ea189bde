/*
 * Wraps Umeng setup: initUMSdk registers the app with the given key and the channel code from
 * HttpHeaderUtils, which must already be set by then.
 */
package com.sq.common_module.common.utils

import android.content.Context
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.umeng.commonsdk.UMConfigure

/**
 * Umeng statistics: init after privacy consent; the key is the manifest's UMENG_APPKEY.
 */
object UMConfigUtils {

    fun initUMSdk(context: Context, key: String) {
        UMConfigure.preInit(context, key, HttpHeaderUtils.getChannelCode())
        UMConfigure.init(context, key, HttpHeaderUtils.getChannelCode(), UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    fun submitPolicyGrantResult(context: Context?, agreed: Boolean) {
        // A null context makes this a no-op.
        context?.let { UMConfigure.submitPolicyGrantResult(it, agreed) }
    }

    fun getUMKey(): String? {
        val app = Utils.getApp()
        // Returns null when the manifest has no meta-data or no UMENG_APPKEY entry.
        return app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_APPKEY")
    }
}
