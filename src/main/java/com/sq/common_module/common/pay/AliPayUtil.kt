/*
 * Starts Alipay payments by running the SDK's blocking PayTask.payV2 call on a new worker thread.
 * The result comes back to the caller's Handler as a Message whose what is SDK_PAY_FLAG.
 * payV2WithOrderInfo pays with an order string the caller supplies and records the Alipay channel
 * in HttpHeaderUtils. payV2 instead builds and signs the order string itself from the fields
 * below, using OrderInfoUtil2_0.
 */
package com.sq.common_module.common.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.sq.common_module.common.utils.HttpHeaderUtils

object AliPayUtil {

    val APPID = ""
    val PID = ""
    val TARGET_ID = ""
    val RSA2_PRIVATE = ""
    val RSA_PRIVATE = ""

    /**
     * Pay results carry this value in Message.what, so the receiving Handler can tell them apart
     * from other messages.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * 支付宝使用传入的订单信息进行支付
     */
    fun payV2WithOrderInfo(
        context: Activity,
        mHandler: Handler,
        orderInfo: String
    ) {
        // payV2 blocks until the payment UI finishes, so it runs off the caller's thread. The
        // Handler then delivers the result on its own looper.
        val payRunnable = Runnable {
            val alipay = PayTask(context)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        Thread(payRunnable).start()
        // This runs as soon as the thread starts, without waiting for the payment result.
        // WxPayUtil passes true here for its channel.
        HttpHeaderUtils.setWxOrZfb(false)
    }

    /**
     * 支付宝进行支付(V2)
     */
    fun payV2(context: Activity, mHandler: Handler) {

        // Both a non-empty APPID and at least one key are required. Otherwise a toast is shown and
        // no thread is started.
        if (TextUtils.isEmpty(APPID) || (TextUtils.isEmpty(RSA2_PRIVATE)
                    && TextUtils.isEmpty(RSA_PRIVATE))
        ) {
            ToastUtils.showLong("支付组件启动失败！")
            return
        }

        // The RSA2 key wins: when both keys are set, rsa2 is true and RSA2_PRIVATE does the
        // signing.
        val rsa2 = RSA2_PRIVATE.isNotEmpty() // 设置签名方式
        val params = OrderInfoUtil2_0.buildOrderParamMap(APPID, rsa2)
        val orderParam = OrderInfoUtil2_0.buildOrderParam(params)
        val privateKey = if (rsa2) RSA2_PRIVATE else RSA_PRIVATE
        val sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2)
        // The final string is the parameter string, then '&', then whatever getSign returned.
        val orderInfo = "$orderParam&$sign"

        val payRunnable = Runnable {
            val alipay = PayTask(context)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // Unlike payV2WithOrderInfo, this path never calls HttpHeaderUtils.setWxOrZfb.
        Thread(payRunnable).start()
    }
}
