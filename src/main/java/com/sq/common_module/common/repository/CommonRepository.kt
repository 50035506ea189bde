/*
 * Thin layer over CommonApi that the rest of the app injects, with one method per endpoint. Only
 * toLogin maps its envelope, through orThrow. All other methods pass BaseResponse through
 * unchanged, so their callers must check code and msg themselves.
 */
package com.sq.common_module.common.repository

import com.sq.common_module.common.utils.http.orThrow
import javax.inject.Inject

/**
 * Every server call of the app, as Observables of the server's envelope.
 */
class CommonRepository @Inject constructor(private val api: CommonApi) {
    // A refused login fails here, before its data is read.
    fun toLogin() = api.login().map { it.orThrow() }
    fun getInitData() = api.initData()
    fun getSystemCheck() = api.systemCheck()
    fun goToWifiPage() = api.wifiPage()
    fun applyDeleteSelf() = api.applyDelete()
    fun cancelDeleteSelf() = api.cancelDelete()
    fun realAuth(name: String, idNumber: String) = api.realAuth(name, idNumber)
    /**
     * Posts to the reward grant endpoint.
     */
    fun getReward(adId: String, transId: String) = api.grantReward(adId, transId)
    fun checkRisk(blackBox: String, scene: String) = api.checkRisk(blackBox, scene)
    fun initStatus(status: Int, duration: Long) = api.initStatus(status, duration)
    fun bindJPushRegId(regId: String) = api.bindJPush(regId)
    fun userTrace(event: String) = api.userTrace(event)
    /**
     * errCode travels as a string.
     */
    fun loadAdFailLog(platform: Int, adId: String, errCode: String, errMsg: String) =
        api.adFailLog(platform, adId, errCode, errMsg)
    fun recordAdTrace(transId: String, platform: Int, type: String, appId: String, adId: String, requestStatus: Int) =
        api.adTrace(transId, platform, type, appId, adId, requestStatus)
}
