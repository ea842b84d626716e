/*
 * Tests for the history store, driving the shared HistoryManager instance under Robolectric. The
 * list is tied to the signed-in user: with no user a save is dropped and a read returns null, and
 * signing in afterwards does not bring the dropped entry back. A new id goes to the front, a
 * repeated id is updated where it sits, and after clearing the list reads as null. Further tests
 * check the full-text store by id, the recording path under the app's external dubbing folder,
 * export to a public Documents folder and backup into a given folder.
 */
package app.dubbing.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.ixrenia.dubbing.model.History;
import com.ixrenia.dubbing.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    private final HistoryManager manager = HistoryManager.getInstance();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Saves a user with id u1; the second test shows that history is kept only while a user is
     * saved.
     */
    private static void signIn() {
        User user = new User();
        user.userId = "u1";
        UserManager.saveUser(user);
    }

    private static History entry(String id, String text) {
        History history = new History();
        history.historyId = id;
        history.simpleText = text;
        return history;
    }

    @Test
    public void savesNewestFirstAndUpdatesAnEntryInPlace() {
        signIn();
        manager.saveHistory(entry("a", "first"));
        manager.saveHistory(entry("b", "second"));
        manager.saveHistory(entry("a", "first again"));

        // After saving a, then b, then a, the list is [b, a]: b went in front of a, and the second
        // save of a changed its text without moving it.
        List<History> list = manager.getHistoryList();
        assertEquals(2, list.size());
        assertEquals("b", list.get(0).historyId);
        assertEquals("first again", list.get(1).simpleText);

        // Saving a one-element sublist is expected to replace the stored list rather than merge
        // with it.
        manager.saveHistoryList(list.subList(0, 1));
        assertEquals(1, manager.getHistoryList().size());
        // After clearing, the list reads as null rather than as an empty list.
        HistoryManager.clearHistory();
        assertNull(manager.getHistoryList());
    }

    @Test
    public void noUserMeansNoHistory() {
        // No user is saved in this test, so this entry is dropped and the later sign-in still
        // finds nothing.
        manager.saveHistory(entry("a", "lost"));
        assertNull(manager.getHistoryList());
        signIn();
        assertNull(manager.getHistoryList());
    }

    @Test
    public void keepsTheFullText() {
        // The #…s# marker, which the SSML builder turns into a break, is stored verbatim along
        // with the surrounding text.
        manager.saveContent("全文 #1s# 内容", "a");
        assertEquals("全文 #1s# 内容", manager.getContentText("a"));
        assertNull(manager.getContentText("missing"));
    }

    @Test
    public void exportsAndBacksUpRecordings() throws IOException {
        // Only the first four bytes resemble a WAV header; the rest is arbitrary because only byte
        // equality is checked.
        byte[] wav = {'R', 'I', 'F', 'F', 1, 2, 3};
        File recording = new File(manager.getHistoryFilePath(context, "a"));
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), wav);
        assertEquals(new File(context.getExternalFilesDir("dubbing"), "history/dubbing_a.wav"), recording);

        File exported = new File(manager.exportRecording("a"));
        // The replace collapses a doubled slash that the exported path may contain, so the folders
        // are compared as normalised text.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Documents/0_简配音").getPath(),
                exported.getParentFile().getPath().replace("//", "/"));
        assertArrayEquals(wav, Files.readAllBytes(exported.toPath()));
        assertNull(manager.exportRecording("missing"));
        // A null context is expected to yield a null path instead of an exception.
        assertNull(manager.getHistoryFilePath(null, "a"));

        File backup = new File(context.getCacheDir(), "backup");
        // The backup folder should then hold exactly one entry, the recording under its original
        // file name.
        manager.backupHistory(backup.getPath());
        assertEquals(Arrays.asList("dubbing_a.wav"), Arrays.asList(backup.list()));
    }
}
