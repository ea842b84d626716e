/*
 * Tests for the membership purchase dialog, reached by tapping generate as an unpaid user. PayTask
 * and IWXAPI each have a test switch that decides whether payment completes. Until a switch is
 * set, each payment ends with a not-completed toast and the user stays unpaid.
 */
package com.ixrenia.dubbing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.dubbing.data.UserManager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.Screen;
import standin.Users;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {

    @After
    public void tearDown() {
        // Both switches are reset after each test, so a success cannot carry into the next test.
        PayTask.setPaidForTest(false);
        IWXAPI.setPaidForTest(false);
    }

    private static Screen payDialog() throws Exception {
        Screen screen = Users.main(false).tap("生成配音");
        Await.until(() -> screen.shows("开通会员，畅享配音"));
        return screen;
    }

    @Test
    public void payingIsUnpaidUnlessThePlatformSaysSo() throws Exception {
        Screen screen = payDialog();
        screen.find("包月会员");
        screen.find("¥198.0");
        screen.tap("包年会员").tap("支付宝支付");
        Await.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so the next wait cannot be met by the toast from the Alipay
        // attempt.
        ShadowToast.reset();
        screen.tap("微信支付");
        Await.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.isPaid());
        screen.find("开通会员，畅享配音");

        // Turning on the Alipay switch makes the same button succeed, mark the user paid and show
        // the success toast.
        PayTask.setPaidForTest(true);
        screen.tap("支付宝支付");
        Await.until(UserManager::isPaid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPaymentConfirmedByTheServerGrantsVip() throws Exception {
        Screen screen = payDialog();
        IWXAPI.setPaidForTest(true);
        screen.tap("永久会员").tap("微信支付");
        Await.until(UserManager::isPaid);
        // Once paid, the purchase dialog must close.
        Await.until(() -> !screen.shows("开通会员，畅享配音"));
    }
}
