// Stand-in for the Alipay SDK's PayTask: no Alipay wallet exists here, so no order is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Answers like the SDK when the payment does not go through: an unsigned order fails ("4000"),
     * a signed one ends as cancelled by the user ("6001"), as no wallet can confirm it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean signed = orderInfo != null && orderInfo.contains("sign=");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", signed ? "6001" : "4000");
        result.put("memo", signed ? "用户中途取消" : "订单支付失败");
        result.put("result", "");
        return result;
    }
}
