/*
 * UI tests that launch the welcome and login screens through Screen against a local Host service.
 * On a fresh install the agreement dialog decides the path: disagreeing finishes the welcome
 * screen, tapping its message opens the statement page, and agreeing moves to login with first-run
 * state still set. A saved user instead reaches the main screen after about a second. Email login
 * is checked for empty, malformed and short input, for an unticked terms box from both the button
 * and the keyboard action, and for register-then-wrong-password. QQ, WeChat and guest sign-ins are
 * checked for the names and ids they store.
 */
package com.ixrenia.dubbing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.dubbing.core.data.LaunchState;
import app.dubbing.data.UserManager;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import standin.Await;
import standin.Host;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static Screen agreeAndLogin(String button) {
        // Agrees in the welcome dialog, ticks the terms box on the login screen, presses the given
        // sign-in button and waits for the main screen.
        Screen screen = Screen.launch(WelcomeActivity.class).tap("同意").tap("我已阅读并同意").tap(button);
        Await.until(() -> screen.top() instanceof MainActivity);
        return screen;
    }

    @Test
    public void agreementGatesAFreshInstall() {
        Screen refused = Screen.launch(WelcomeActivity.class);
        refused.tap("不同意");
        assertTrue(refused.top().isFinishing());

        Screen statement = Screen.launch(WelcomeActivity.class);
        // The statement link is the dialog's message view, which has no button text to tap, so it
        // is clicked by id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message).performClick();
        assertTrue(statement.top() instanceof ApplicationStatementWebActivity);

        Screen agreed = Screen.launch(WelcomeActivity.class).tap("同意");
        assertTrue(agreed.top() instanceof LoginActivity);
        assertTrue(LaunchState.isFirstRun());
    }

    @Test
    public void aSignedInUserGoesToMainAfterASecond() throws Exception {
        User user = new User();
        user.userId = "u1";
        UserManager.saveUser(user);
        Screen screen = Screen.launch(WelcomeActivity.class);
        assertTrue(screen.top() instanceof WelcomeActivity);
        // Idling for 1100 ms, a little over a second, is expected to move the welcome screen on to
        // the main screen.
        Host.idleFor(1100);
        assertTrue(screen.top() instanceof MainActivity);
    }

    @Test
    public void emailLoginChecksItsFields() {
        // Pressing login with both fields empty puts the empty-field error on the email field.
        Screen screen = Screen.launch(LoginActivity.class).tap("我已阅读并同意").tap("登录 / 注册");
        EditText email = screen.top().findViewById(R.id.email);
        EditText password = screen.top().findViewById(R.id.password);
        assertEquals("此项不能为空", email.getError().toString());

        // "mail.cn" has no @ and "1234" has four characters, so both field errors appear at once.
        screen.type("邮箱", "mail.cn").type("密码", "1234").tap("登录 / 注册");
        assertEquals("邮箱地址无效", email.getError().toString());
        assertEquals("密码至少5位", password.getError().toString());

        // The box was ticked at the start, so this tap unticks it; with valid fields the login now
        // stops at the terms toast and stays on this screen.
        screen.type("邮箱", "a@mail.cn").type("密码", "secret1").tap("我已阅读并同意").tap("登录 / 注册");
        assertEquals("请勾选已阅读相关条款和政策", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.top() instanceof LoginActivity);

        ShadowToast.reset();
        // IME_NULL from the password field takes the same path as the button, so the same toast
        // appears again after the reset.
        password.onEditorAction(EditorInfo.IME_NULL);
        assertEquals("请勾选已阅读相关条款和政策", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailLoginRegistersThenRefusesAWrongPassword() {
        // A random eight-character local part makes each run register a new address.
        String mail = UUID.randomUUID().toString().substring(0, 8) + "@mail.cn";
        Screen screen = Screen.launch(LoginActivity.class).type("邮箱", mail).type("密码", "secret1")
                .tap("我已阅读并同意").tap("登录 / 注册");
        Await.until(() -> screen.top() instanceof MainActivity);
        assertEquals(mail, UserManager.getUser().email);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // The account now exists, so a different password makes this a failed login rather than a
        // registration.
        Screen again = Screen.launch(LoginActivity.class).type("邮箱", mail).type("密码", "wrong1")
                .tap("我已阅读并同意").tap("登录 / 注册");
        Await.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.top() instanceof LoginActivity);
    }

    @Test
    public void qqAndWechatSignInThroughTheServer() {
        agreeAndLogin("QQ登录");
        User qq = UserManager.getUser();
        assertTrue(qq.username, qq.username.startsWith("QQ用户"));
        // The QQ user id is the first eight characters of openid.
        assertEquals(qq.openid.substring(0, 8), qq.userId);

        Screen wechat = Screen.launch(LoginActivity.class).tap("我已阅读并同意").tap("微信登录");
        Await.until(() -> wechat.top() instanceof MainActivity);
        User user = UserManager.getUser();
        assertTrue(user.username, user.username.startsWith("微信用户"));
        // For WeChat the user id is openid characters 6 to 13, eight characters starting after the
        // first six.
        assertEquals(user.openid.substring(6, 14), user.userId);
    }

    @Test
    public void guestLoginFromTheOtherButton() {
        agreeAndLogin("游客登录");
        User user = UserManager.getUser();
        // The guest name is "yk" followed by the user id.
        assertEquals("yk" + user.userId, user.username);
    }
}
