/*
 * Tests for the personal tab and the screens it opens: name, slogan and VIP badge following the
 * server; market, support and share links with their failure toasts; settings entries; the VIP
 * settings screen; and the report screen. personTab signs in on the server, clears the local user,
 * walks the welcome consent and guest login, and opens the tab. The toast helper waits, because
 * most results here arrive asynchronously.
 */
package com.ixrenia.dubbing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dubbing.data.HistoryManager;
import app.dubbing.data.UserManager;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.activity.AboutActivity;
import com.ixrenia.dubbing.activity.ApplicationStatementWebActivity;
import com.ixrenia.dubbing.activity.CommonSettingActivity;
import com.ixrenia.dubbing.activity.MainActivity;
import com.ixrenia.dubbing.activity.ReportActivity;
import com.ixrenia.dubbing.activity.VipSetActivity;
import com.ixrenia.dubbing.activity.WelcomeActivity;
import com.ixrenia.dubbing.model.History;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.Await;
import standin.Host;
import standin.Screen;
import standin.Users;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    /** A guest who signed in on the server, on the Person tab. */
    private static Screen personTab() throws Exception {
        Users.signIn(false);
        // Clearing the local user forces the welcome flow to log in as a guest.
        UserManager.saveUser(null);
        Screen screen = Screen.launch(WelcomeActivity.class).tap("同意").tap("我已阅读并同意").tap("游客登录");
        Await.until(() -> screen.top() instanceof MainActivity);
        return screen.tap("我的");
    }

    private static String text(Screen screen, int id) {
        return ((TextView) screen.top().findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHistoryCountThatArrivesAfterTheScreenIsGoneIsDropped() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is held in a list instead of run, and is run only after the activity is
        // destroyed. The test passes if the late history count does not throw.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Users.signIn(false);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        held.forEach(Runnable::run);
        Await.until(() -> true);
    }

    @Test
    public void showsTheUserAndFollowsTheServersVipState() throws Exception {
        Screen screen = personTab();
        String userId = UserManager.getUser().userId;
        // A guest's name is "yk" plus the user id, with zero registered days and no badge.
        assertEquals("yk" + userId, text(screen, R.id.tv_username));
        assertEquals("简配音帮您讲好每一句话", text(screen, R.id.tv_slogan));
        assertEquals("0", text(screen, R.id.tv_register_days));
        assertEquals(View.GONE, screen.top().findViewById(R.id.tv_vip_badge).getVisibility());

        History history = new History();
        history.historyId = "h1";
        // One saved history plus a year granted on the server; switching tabs refreshes, so the
        // badge, the isverify value 2 and the history count must follow.
        HistoryManager.getInstance().saveHistory(history);
        ApiServer.grantVip(userId, ApiServer.VIP_YEAR);
        screen.tap("配音").tap("我的");
        Await.until(() -> "年".equals(text(screen, R.id.tv_vip_badge)));
        assertEquals(2, UserManager.getCurrentUser().isverify);
        Await.until(() -> "1".equals(text(screen, R.id.tv_history_count)));

        screen.tap("年");
        screen.find("您是简配音年会员！");
        screen.tap("知道了");
    }

    @Test
    public void mailAddressesAreNotShownAsNames() throws Exception {
        Screen screen = personTab();
        com.ixrenia.dubbing.model.User user = UserManager.getUser();
        // A mail address is not shown as a name: the default name and a shortened slogan appear
        // instead.
        user.username = "me@mail.cn";
        UserManager.saveUser(user);
        screen.tap("配音").tap("我的");
        assertEquals("简配音", text(screen, R.id.tv_username));
        assertEquals("帮您讲好每一句话", text(screen, R.id.tv_slogan));
    }

    @Test
    public void entriesOpenTheirScreensAndOtherApps() throws Exception {
        Screen screen = personTab();
        screen.tap("给个好评");
        assertEquals("market://details?id=com.ixrenia.dubbing", screen.outside.get(screen.outside.size() - 1).getDataString());
        screen.tap("联系客服").tap("确定");
        assertTrue(screen.outside.get(screen.outside.size() - 1).getDataString().startsWith("mqqwpa://"));
        screen.tap("分享给好友").tap("分享到QQ");
        Intent share = screen.outside.get(screen.outside.size() - 1);
        assertEquals("com.tencent.mobileqq", share.getPackage());

        // With activity checking on, intents that resolve to no activity fail, so each entry must
        // show its own failure toast. Checking is then turned off again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.tap("给个好评");
        assertEquals("无法启动应用市场", ShadowToast.getTextOfLatestToast());
        screen.tap("分享给好友").tap("分享到微信");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        screen.tap("联系客服").tap("确定");
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        assertTrue(screen.tap("关于我们").top() instanceof AboutActivity);
        screen.find("版本 1.0");
        screen.back();
        assertTrue(screen.tap("通用设置").top() instanceof CommonSettingActivity);
        assertTrue(screen.tap("用户协议与隐私政策").top() instanceof ApplicationStatementWebActivity);
        // Two backs leave the settings screens and return to the personal tab.
        screen.back().back();
        assertTrue(screen.tap("会员设置").top() instanceof VipSetActivity);
    }

    @Test
    public void vipSettingsRowFollowsItsFlag() throws Exception {
        // The flag is set before launch, so the VIP settings row is hidden from the start.
        MMKV.defaultMMKV().encode("feature_vip_setting", false);
        Screen screen = personTab();
        assertFalse(screen.top().findViewById(R.id.lo_vip_setting_group).isShown());
    }

    @Test
    public void vipSettingsAnswerUnpaidAndClear() throws Exception {
        Screen screen = personTab().tap("会员设置");
        assertEquals(UserManager.getUser().userId, ((EditText) screen.top().findViewById(R.id.et_user_id)).getText().toString());
        // Each set button must report failure here. The toast is reset first, so each wait sees
        // that button's toast.
        for (String button : new String[]{"设置当日会员", "设置月会员", "设置年会员", "设置永久会员"}) {
            ShadowToast.reset();
            screen.tap(button);
            toast("操作失败");
        }
        // Membership is set both locally and on the server. Clearing it must leave the user unpaid
        // and reset "note_today" to 0; the default -1 would show the key was never written.
        UserManager.setVipExpireTime(System.currentTimeMillis() + 100000);
        ApiServer.grantVip(UserManager.getUser().userId, ApiServer.VIP_MONTH);
        screen.tap("清除会员");
        toast("操作成功");
        assertFalse(UserManager.isPaid());
        assertEquals(0, MMKV.defaultMMKV().decodeInt("note_today", -1));
        screen.top().findViewById(R.id.iv_back).performClick();
        assertTrue(screen.top() instanceof MainActivity);
    }

    @Test
    public void reportNeedsTenCharactersThenSubmits() throws Exception {
        Screen screen = Users.main(false).tap("举报");
        assertTrue(screen.top() instanceof ReportActivity);
        // Three characters are under the ten-character minimum, so submit is refused.
        screen.type("请描述您要举报的内容（至少10个字）", "太短了").tap("提交");
        assertEquals("至少10个字", ShadowToast.getTextOfLatestToast());
        screen.type("请描述您要举报的内容（至少10个字）", "这段配音的内容涉及不良信息，请处理").tap("提交");
        screen.find("请稍等...");
        // After the waiting text, 1.4 s of idling lets the submission finish with a success toast
        // and an emptied field.
        Host.idleFor(1400);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.top().findViewById(R.id.et_content)).getText().toString());
    }
}
