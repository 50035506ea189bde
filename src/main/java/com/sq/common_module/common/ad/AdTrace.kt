package com.sq.common_module.common.ad

import com.sq.common_module.common.utils.http.SyncAdInfoUtils
import com.sq.common_module.common.utils.kt.getMMKVString

/** Prefix of an ad request's transaction id (callers append the time). */
fun getTransId(platform: Int, adId: String): String = "${getMMKVString("userId")}_${platform}_${adId}_"

/** Sends an ad load result to the server's ad trace (1 filled, 0 failed) and a failure to its fail log. */
internal fun SyncAdInfoUtils.reportLoad(type: String, platform: Int, adId: String, transId: String, errCode: Int? = null, errMsg: String = "") {
    recordAdTrace(transId, platform, type, getMMKVString("gromore_app_id"), adId, if (errCode == null) 1 else 0)
    if (errCode != null) loadAdFailLog(platform, adId, errCode.toString(), errMsg)
}
