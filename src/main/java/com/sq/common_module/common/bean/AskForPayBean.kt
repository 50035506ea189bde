/*
 * Holds the payment parameters for one order across Alipay and WeChat, each with an app form and
 * an H5 form; both app forms are required, while either H5 form may be null.
 */
package com.sq.common_module.common.bean

data class AskForPayBean(
    val alipayApp: AlipayApp,
    val alipayH5: AlipayH5?,
    val wechatApp: WechatApp,
    val wechatH5: WechatH5?
) {
    data class AlipayApp(
        val payId: Int,
        val payString: String
    )

    data class AlipayH5(
        val payId: Int,
        val payUrl: String
    )

    data class WechatApp(
        val payId: Int,
        val appid: String,
        val noncestr: String,
        val `package`: String,
        val partnerid: String,
        val prepayid: String,
        val sign: String,
        val timestamp: String
    )

    data class WechatH5(
        val h5_url: String,
        val payId: Int,
        val referer: String
    )
}
