package com.sq.common_module.common.utils.http

import com.sq.common_module.common.repository.CommonRepository
import javax.inject.Inject

/**
 * Sends ad load failures and ad request traces to the server; the answers are not used.
 */
class SyncAdInfoUtils @Inject constructor(val commonRepository: CommonRepository) {
    private val ignore = NetCallBack<List<String>> { }

    fun loadAdFailLog(platform: Int, adId: String, errCode: String, errMsg: String) {
        handleRequest(commonRepository.loadAdFailLog(platform, adId, errCode, errMsg), null, ignore)
    }

    fun recordAdTrace(transId: String, platform: Int, type: String, appId: String, adId: String, requestStatus: Int) {
        handleRequest(commonRepository.recordAdTrace(transId, platform, type, appId, adId, requestStatus), null, ignore)
    }
}
