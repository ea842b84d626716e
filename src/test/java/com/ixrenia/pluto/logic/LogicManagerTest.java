package com.ixrenia.pluto.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.ixrenia.dubbing.logic.GetUnexpiredPayParam;
import com.ixrenia.dubbing.logic.LoginParam;
import com.ixrenia.dubbing.logic.PayCheckParam;
import com.ixrenia.dubbing.model.PayCheck;
import com.ixrenia.dubbing.model.PayRecord;
import com.ixrenia.dubbing.model.User;
import com.ixrenia.pluto.model.Result;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.ApiServer;
import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class LogicManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    /**
     * params alternate key and value, so an odd count throws on params[i + 1], and a key that is
     * not a String throws ClassCastException; only the first message posted is returned.
     */
    private static Message call(Class<?> model, LogicManager.LogicManagerType type, Class<?> param, Object... params) {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy is kept instead of
                // the original.
                messages.add(Message.obtain(msg));
            }
        };
        LogicManager manager = new LogicManager(handler, model, type).setParamClass(param);
        for (int i = 0; i < params.length; i += 2) {
            manager.setParam((String) params[i], params[i + 1]);
        }
        manager.execute();
        // Fails with "timed out" if no message arrives within Await's 20 seconds.
        Await.until(() -> !messages.isEmpty());
        return messages.get(0);
    }

    /**
     * The email also serves as username and the userId as openid, so one call covers the fields
     * the login endpoint reads.
     */
    private static Result login(String userId, String email, String password) {
        Message msg = call(Result.class, LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK, LoginParam.class,
                "userId", userId, "email", email, "password", password, "username", email,
                "openid", userId, "loginType", "email");
        // The what value shows the message came from the LoginParam request and not from another
        // call.
        assertEquals(LoginParam.WHAT, msg.what);
        return (Result) msg.obj;
    }

    /**
     * The first 8 characters of a random UUID, e.g. "3f2a9c1e-..." gives "3f2a9c1e"; a fresh user
     * per test keeps tests on the shared server apart.
     */
    private static String newId() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    @Test
    public void loginRegistersThenChecksThePassword() {
        String userId = newId();
        Result first = login(userId, userId + "@mail.cn", "secret1");
        assertTrue(first.success);
        // content arrives as a generic Gson object, so it is written back to JSON and read again
        // as User.
        User user = new Gson().fromJson(new Gson().toJson(first.content), User.class);
        assertEquals(userId, user.userId);
        assertNotNull(user.registerTime);

        // A new userId with the same email still reaches the first account, so the wrong password
        // is rejected with the server's password error message.
        Result wrong = login(newId(), userId + "@mail.cn", "other1");
        assertFalse(wrong.success);
        assertEquals("密码错误", wrong.errorMsg);
        // The right password with yet another userId returns the original userId, showing the
        // account is found by email.
        Result again = login(newId(), userId + "@mail.cn", "secret1");
        assertEquals(userId, new Gson().fromJson(new Gson().toJson(again.content), User.class).userId);
    }

    @Test
    public void payCheckOffersItemsUntilTheUserIsVip() {
        String userId = newId();
        Result check = (Result) call(Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK,
                PayCheckParam.class, "userId", userId, "location", "home_page").obj;
        assertTrue(check.success);
        PayCheck payCheck = new Gson().fromJson(new Gson().toJson(check.content), PayCheck.class);
        // A user without VIP is offered four pay items.
        assertEquals(4, payCheck.payItems.size());

        ApiServer.grantVip(userId, ApiServer.VIP_MONTH);
        check = (Result) call(Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK,
                PayCheckParam.class, "userId", userId, "location", "home_page").obj;
        // Once VIP, the pay check reports failure with "unexpired" instead of offering items.
        assertFalse(check.success);
        assertEquals("unexpired", check.errorMsg);
    }

    @Test
    public void unexpiredRecordOnlyForVip() {
        String userId = newId();
        Message none = call(PayRecord.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK,
                GetUnexpiredPayParam.class, "userId", userId);
        assertEquals(GetUnexpiredPayParam.WHAT, none.what);
        // With no VIP the server sends no content, so obj is null while what still identifies the
        // request.
        assertNull(none.obj);

        ApiServer.grantVip(userId, ApiServer.VIP_YEAR);
        PayRecord record = (PayRecord) call(PayRecord.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK,
                GetUnexpiredPayParam.class, "userId", userId).obj;
        assertEquals(ApiServer.VIP_YEAR, record.payType);
        // expiredtime is epoch milliseconds as a string, and must lie in the future.
        assertTrue(Long.parseLong(record.expiredtime) > System.currentTimeMillis());
    }

    @Test
    public void serverDownPostsNull() throws Exception {
        // With the server stopped the connection fails, and LogicManager still posts a message,
        // carrying null.
        ApiServer.stop();
        try {
            Message msg = call(Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK,
                    PayCheckParam.class, "userId", newId());
            assertEquals(PayCheckParam.WHAT, msg.what);
            assertNull(msg.obj);
        } finally {
            // Restarted in finally so tests that run later can still reach the server.
            ApiServer.start();
        }
    }
}
