/*
 * Sends a WeChat Pay request through the WeChat open SDK, built from the fields of an
 * AskForPayBean.WechatApp, and records the WeChat channel in HttpHeaderUtils. initSDK must run
 * before askForPay, because askForPay uses the api that initSDK assigns.
 */
package com.sq.common_module.common.pay

import android.app.Activity

import com.sq.common_module.common.bean.AskForPayBean
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxPayUtil {

    /**
     * Only initSDK assigns this, so calling askForPay first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: IWXAPI

    /**
     * Returns the object itself so that askForPay can be chained onto this call.
     */
    fun initSDK(context: Activity, appId: String): WxPayUtil {
        this.api = WXAPIFactory.createWXAPI(context, appId, true)
        this.api.registerApp(appId)
        return this
    }

    /**
     * 调取微信支付
     */
    fun askForPay(wechatApp: AskForPayBean.WechatApp) {
        val request = PayReq().apply {
            appId = wechatApp.appid
            partnerId = wechatApp.partnerid
            prepayId = wechatApp.prepayid
            packageValue = wechatApp.`package`
            nonceStr = wechatApp.noncestr
            timeStamp = wechatApp.timestamp
            sign = wechatApp.sign
        }
        // The payment outcome is not returned here; this only hands the request to the SDK.
        api.sendReq(request)
        HttpHeaderUtils.setWxOrZfb(true)
    }
}
