/*
 * Stand-in for Alipay's pay client (billing): it answers unpaid ("6001"). Only a test's own call to
 * setPaidForTest makes it answer paid ("9000"), and then it also tells the API stand-in that the
 * order (out_trade_no) is paid, as the pay platform would tell the server.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import standin.ApiServer;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            ApiServer.markOrderPaid(Uri.parse("pay://order?" + orderInfo).getQueryParameter("out_trade_no"));
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "未支付");
        }
        return result;
    }
}
