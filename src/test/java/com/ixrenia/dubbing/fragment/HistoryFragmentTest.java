/*
 * Tests for the history tab: listing saved records, row playback through the fragment's
 * MediaPlayer, the item menu, delete-all, re-attaching the fragment, and export with its
 * permission and membership checks. record writes a record into HistoryManager before launch,
 * together with a WAV file and a full text. historyTab signs in, seeds records "1" and "2",
 * launches MainActivity, waits until the paid state matches, and opens the tab. The later record,
 * "2", is shown as row 0.
 */
package com.ixrenia.dubbing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dubbing.data.HistoryManager;
import app.dubbing.data.UserManager;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.model.History;
import com.ixrenia.dubbing.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.ApiServer;
import standin.Await;
import standin.Screen;
import standin.Users;
import standin.Wav;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a record with a zero-filled 96000-byte body given to Wav.withHeader at 16000, so row
     * playback has a real file to open.
     */
    private History record(String id, String text) throws Exception {
        History history = new History();
        history.historyId = id;
        history.simpleText = text;
        history.hostName = "yun_xi";
        history.cnHostName = "简小希";
        history.emotionCodeName = "angry";
        history.hostImgResId = R.drawable.host_yunxi;
        File wav = new File(HistoryManager.getInstance().getHistoryFilePath(context, id));
        // The history folder may not exist yet in a fresh test, so it is created before writing.
        wav.getParentFile().mkdirs();
        Files.write(wav.toPath(), Wav.withHeader(new byte[32000 * 3], 16000));
        // The saved full text carries a suffix that the summary lacks, so tests can tell the row
        // text from the text restored into the editor.
        HistoryManager.getInstance().saveContent(text + "（全文）", id);
        HistoryManager.getInstance().saveHistory(history);
        return history;
    }

    private Screen historyTab(boolean vip, boolean permission) throws Exception {
        User user = Users.signIn(vip);
        if (!permission) {
            // Permission is denied before launch, so export must take the explain-and-request
            // path.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        record("1", "第一条配音");
        record("2", "第二条配音");
        Screen screen = Screen.launch(com.ixrenia.dubbing.activity.MainActivity.class);
        // Waits until the paid flag matches the server, so taps below see the intended membership
        // state.
        Await.until(() -> UserManager.isPaid() == vip);
        return screen.tap("历史");
    }

    /**
     * Returns the row view at this adapter position; the row must already be laid out, or the
     * holder lookup gives null.
     */
    private static View row(Screen screen, int position) {
        return ((RecyclerView) screen.top().findViewById(R.id.rv_history)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_history_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes fragment 1 of the activity's manager as the history fragment and reads its private
     * player field by reflection.
     */
    private static MediaPlayer player(Screen screen) {
        HistoryFragment history = (HistoryFragment) ((FragmentActivity) screen.top()).getSupportFragmentManager().getFragments().get(1);
        return ReflectionHelpers.getField(history, "player");
    }

    @Test
    public void listPlaysPausesResumesAndSwitches() throws Exception {
        Screen screen = historyTab(false, true);
        assertEquals("第二条配音", ((TextView) row(screen, 0).findViewById(R.id.tv_history_content)).getText().toString());
        assertEquals("简小希", ((TextView) row(screen, 0).findViewById(R.id.tv_host)).getText().toString());
        assertEquals(View.GONE, screen.top().findViewById(R.id.layout_empty).getVisibility());

        // Clicking the same row toggles between playing and paused, and the icon follows.
        row(screen, 0).performClick();
        assertTrue(player(screen).isPlaying());
        assertEquals(R.drawable.stop, icon(row(screen, 0)));
        row(screen, 0).performClick();
        assertFalse(player(screen).isPlaying());
        assertEquals(R.drawable.play, icon(row(screen, 0)));
        row(screen, 0).performClick();
        assertTrue(player(screen).isPlaying());
        // Clicking another row moves playback there: row 0 returns to the play icon and row 1
        // shows stop.
        row(screen, 1).performClick();
        screen.top();
        assertEquals(R.drawable.play, icon(row(screen, 0)));
        assertEquals(R.drawable.stop, icon(row(screen, 1)));

        // Leaving for the dubbing tab must stop playback.
        screen.tap("配音");
        assertFalse(player(screen).isPlaying());
    }

    @Test
    public void emptyHistoryShowsTheEmptyLayout() throws Exception {
        // No assertion: the test rests on Screen.find locating the empty-state text.
        Users.main(false).tap("历史").find("还没有配音记录");
    }

    @Test
    public void itemMenuDeletesEditsAgainOrCancels() throws Exception {
        Screen screen = historyTab(false, true);
        row(screen, 0).findViewById(R.id.iv_more).performClick();
        screen.tap("取消");
        assertFalse(screen.shows("重新编辑"));

        row(screen, 0).findViewById(R.id.iv_more).performClick();
        // The first tap picks delete from the menu; the second confirms. Row 0 is record "2", so
        // only "1" remains.
        screen.tap("删除").tap("删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HistoryManager.getInstance().getHistoryList().size());
        assertEquals("1", HistoryManager.getInstance().getHistoryList().get(0).historyId);

        row(screen, 0).findViewById(R.id.iv_more).performClick();
        screen.tap("重新编辑");
        // Re-editing switches the pager to page 0 and loads the full text and host. The record's
        // emotion code is expected at chip index 1.
        assertEquals(0, ((ViewPager) screen.top().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("简小希", ((TextView) screen.top().findViewById(R.id.host_name_text)).getText().toString());
        assertEquals("第一条配音（全文）", ((EditText) screen.top().findViewById(R.id.content_edit)).getText().toString());
        RecyclerView chips = screen.top().findViewById(R.id.emotion_recycler_view);
        screen.top();
        assertTrue(chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_emotion).isSelected());
    }

    @Test
    public void deleteAllEmptiesTheStore() throws Exception {
        Screen screen = historyTab(false, true);
        screen.tap("全部删除").tap("确定");
        // Deleting everything leaves the list null, not empty, and shows the empty layout.
        assertNull(HistoryManager.getInstance().getHistoryList());
        assertEquals(View.VISIBLE, screen.top().findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void aNewViewOfTheSameFragmentListsTheHistory() throws Exception {
        Screen screen = historyTab(false, true);
        FragmentManager fragments = ((FragmentActivity) screen.top()).getSupportFragmentManager();
        Fragment history = fragments.getFragments().get(1);
        // Detaching and attaching rebuilds the fragment's view, which must fill its list again.
        fragments.beginTransaction().detach(history).commitNow();
        fragments.beginTransaction().attach(history).commitNow();
        screen.top();
        assertEquals("第二条配音", ((TextView) row(screen, 0).findViewById(R.id.tv_history_content)).getText().toString());
    }

    @Test
    public void exportExplainsOnceAsksThePermissionThenCopies() throws Exception {
        Screen screen = historyTab(true, false);
        row(screen, 0).findViewById(R.id.iv_output).performClick();
        screen.tap("去授权");
        Activity main = screen.top();
        // The test answers the runtime permission request itself: it grants the permission in the
        // shadow, then feeds the result back to the activity.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        screen.tap("发送文件");
        Intent send = screen.outside.get(screen.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // The explanation appears only once, so a second export goes straight to the send dialog.
        row(screen, 1).findViewById(R.id.iv_output).performClick();
        assertFalse(screen.shows("去授权"));
        assertTrue(screen.shows("发送文件"));
    }

    @Test
    public void exportGoesOnWhenTheServerSaysUnexpiredAndAsksOthersToPay() throws Exception {
        Screen screen = historyTab(false, true);
        row(screen, 0).findViewById(R.id.iv_output).performClick();
        Await.until(() -> screen.shows("开通会员，畅享配音"));

        // A second sign-in starts unpaid locally. Once the server grants a year, export proceeds
        // because the server reports the membership as unexpired.
        Screen paid = historyTab(false, true);
        ApiServer.grantVip(UserManager.getUser().userId, ApiServer.VIP_YEAR);
        row(paid, 0).findViewById(R.id.iv_output).performClick();
        Await.until(() -> paid.shows("发送文件"));
    }
}
