/*
 * Stand-in for WeChat's pay client (billing): a pay request is answered unpaid (errCode -2) on the
 * handler given to handleIntent. Only a test's own call to setPaidForTest makes it answer paid
 * (errCode 0), and then it also tells the API stand-in that the order (the prepay id) is paid, as
 * the pay platform would tell the server.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import standin.ApiServer;

public class IWXAPI {
    private static boolean paid;
    private IWXAPIEventHandler handler;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        this.handler = handler;
        return true;
    }

    public boolean sendReq(PayReq req) {
        BaseResp resp = new BaseResp();
        if (paid) {
            ApiServer.markOrderPaid(req.prepayId);
        } else {
            resp.errCode = -2;
            resp.errStr = "未支付";
        }
        new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
        return true;
    }
}
