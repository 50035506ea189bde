/*
 * Drives the payment helpers under Robolectric against a real Activity, collecting every message
 * sent to the test handler into a list. Messages are copied with Message.obtain because the looper
 * recycles the original after handleMessage returns. The @After step clears the pay-in-progress
 * flag that some of the calls set, so no test leaks it into another.
 */
package com.sq.common_module

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import com.sq.common_module.common.bean.AskForPayBean
import com.sq.common_module.common.pay.AliPayUtil
import com.sq.common_module.common.pay.WxPayUtil
import com.sq.common_module.common.utils.HttpHeaderUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Alipay and WeChat payments; both answer unpaid here. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val messages = mutableListOf<Message>()
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            messages += Message.obtain(msg)
        }
    }

    @After
    fun reset() {
        HttpHeaderUtils.setWxOrZfb(false)
    }

    @Test
    fun payV2WithoutAppIdShowsFailureAndStartsNothing() {
        AliPayUtil.payV2(activity, handler)
        // The pause lets any background work post to the main looper before the looper is drained
        // and the toast is read.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        val toast = ShadowToast.getLatestToast().view!!
        assertEquals("支付组件启动失败！", toast.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A failure to start must not send any message to the handler.
        assertTrue(messages.isEmpty())
    }

    @Test
    fun orderInfoPaymentReportsUnpaidThroughHandler() {
        HttpHeaderUtils.setWxOrZfb(true)
        AliPayUtil.payV2WithOrderInfo(activity, handler, "app_id=1&biz_content=%7B%7D&sign=abc")
        // The flag set just before is already false when the call returns, before any result has
        // arrived.
        assertFalse(HttpHeaderUtils.isWxOrZfb)
        // Polls up to 100 times at 20 ms each, about two seconds, draining the main looper until
        // the handler has received a message.
        repeat(100) {
            if (messages.isEmpty()) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper()
            }
        }
        // single() fails on zero messages or more than one. The message with what 1 carries a
        // result map whose resultStatus is expected to be 6001.
        val msg = messages.single()
        assertEquals(1, msg.what)
        assertEquals("6001", (msg.obj as Map<*, *>)["resultStatus"])
    }

    @Test
    fun wechatPaySendsRequestAndMarksPayFlow() {
        val app = AskForPayBean.WechatApp(1, "wx0123456789", "nonce", "Sign=WXPay", "p1", "prepay1", "sig", "1700000000")
        WxPayUtil.initSDK(activity, app.appid).askForPay(app)
        // askForPay sets the pay flag even though no page is started.
        assertTrue(HttpHeaderUtils.isWxOrZfb)
        // WeChat is not installed, so nothing is opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
