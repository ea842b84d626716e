/*
 * Tests for the main screen, with a user saved before each test and a local Host service running.
 * Launching should load object-store credentials. The three-page pager and the bottom navigation
 * should follow each other in both directions with matching selected and normal icons. The first
 * back press should only warn and the second should finish. With no user, the profile and history
 * tabs should still open, and deleting all history should show the empty message.
 */
package com.ixrenia.dubbing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import app.dubbing.core.data.AliyunOssManager;
import app.dubbing.data.UserManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.Host;
import standin.ObjectStore;
import standin.Screen;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        User user = new User();
        user.userId = "main1";
        UserManager.saveUser(user);
    }

    private static int iconOf(Menu menu, int id) {
        // Compares icons by the drawable resource they were created from, which Robolectric's
        // shadow records.
        return shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId();
    }

    @Test
    public void tabsAndPagerMoveTogether() {
        Screen screen = Screen.launch(MainActivity.class);
        Await.until(() -> AliyunOssManager.getInstance().getAliyunOss() != null);
        assertEquals(ObjectStore.BUCKET, AliyunOssManager.getInstance().getAliyunOss().bucketName);

        ViewPager pager = screen.top().findViewById(R.id.view_pager);
        Menu menu = ((BottomNavigationView) screen.top().findViewById(R.id.navigation)).getMenu();
        assertEquals(3, pager.getAdapter().getCount());
        screen.tap("历史");
        assertEquals(1, pager.getCurrentItem());
        // Selecting page 1 swaps the icons: the history tab gets its selected icon and home goes
        // back to normal.
        assertEquals(R.drawable.ic_space_selected, iconOf(menu, R.id.navigation_show));
        assertEquals(R.drawable.ic_desktop_normal, iconOf(menu, R.id.navigation_home));

        // Moving the pager in code is expected to check the third tab and switch its icon, the
        // reverse of tapping a tab.
        pager.setCurrentItem(2);
        assertTrue(menu.findItem(R.id.navigation_notice).isChecked());
        assertEquals(R.drawable.ic_my_selected, iconOf(menu, R.id.navigation_notice));
    }

    @Test
    public void backTwiceExits() {
        Screen screen = Screen.launch(MainActivity.class);
        screen.back();
        assertEquals("再返回一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.top().isFinishing());
        MainActivity main = (MainActivity) screen.top();
        // The second press goes straight to onBackPressed and, right after the warning, finishes
        // the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startsWithNoUserSignedIn() {
        // Saving null replaces the user saved in setUp, so this test starts signed out.
        UserManager.saveUser(null);
        Screen screen = Screen.launch(MainActivity.class);
        screen.tap("我的").find("帮您讲好每一句话");
        // Even with no user, deleting all and confirming should end on the empty-history message.
        screen.tap("历史").tap("全部删除").tap("确定");
        assertTrue(screen.shows("还没有配音记录"));
    }
}
