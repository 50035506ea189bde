package com.sq.common_module.common.pay

import android.util.Base64
import org.json.JSONObject
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds and signs Alipay app-pay order strings: params sorted by key, signed with RSA2
 * (SHA256withRSA) or RSA (SHA1withRSA) over a PKCS#8 private key.
 */
object OrderInfoUtil2_0 {

    fun buildOrderParamMap(appId: String, rsa2: Boolean): Map<String, String> {
        val now = Date()
        val biz = JSONObject()
            .put("out_trade_no", SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now))
            .put("product_code", "QUICK_MSECURITY_PAY")
        return mapOf(
            "app_id" to appId,
            "biz_content" to biz.toString(),
            "charset" to "utf-8",
            "method" to "alipay.trade.app.pay",
            "sign_type" to if (rsa2) "RSA2" else "RSA",
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now),
            "version" to "1.0"
        )
    }

    /** key=URL-encoded value pairs, sorted by key, joined with "&". */
    fun buildOrderParam(map: Map<String, String>): String = join(map, true)

    /** "sign=" and the URL-encoded Base64 signature of the sorted raw params. */
    fun getSign(map: Map<String, String>, privateKey: String, rsa2: Boolean): String {
        val key = KeyFactory.getInstance("RSA")
            .generatePrivate(PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)))
        val signer = Signature.getInstance(if (rsa2) "SHA256withRSA" else "SHA1withRSA")
        signer.initSign(key)
        signer.update(join(map, false).toByteArray(Charsets.UTF_8))
        val sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP)
        return "sign=" + URLEncoder.encode(sign, "UTF-8")
    }

    private fun join(map: Map<String, String>, encode: Boolean): String =
        map.toSortedMap().entries.joinToString("&") {
            it.key + "=" + if (encode) URLEncoder.encode(it.value, "UTF-8") else it.value
        }
}
