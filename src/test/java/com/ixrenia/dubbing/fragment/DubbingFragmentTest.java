/*
 * Robolectric tests that drive the dubbing tab of MainActivity through the Screen helper: picking
 * a voice and an emotion, editing text with pause markers, generating audio for paid and unpaid
 * users, playback, export, story generation and speech-key recovery. The generate helper types
 * text, taps the generate button and waits for HistoryManager's list to grow. sentRecord then
 * waits until ApiServer has received the matching upload. State lives in singletons
 * (HistoryManager, UserManager, SpeechManager) and the default MMKV store, so most tests sign in
 * through Users before any activity starts. Await.until is used wherever sampling, synthesis or
 * upload finish off the test thread.
 */
package com.ixrenia.dubbing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dubbing.data.HistoryManager;
import app.dubbing.data.HostManager;
import app.dubbing.data.TimeStamp;
import app.dubbing.data.UserManager;
import app.tts.SpeechManager;

import com.google.gson.Gson;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.activity.MainActivity;
import com.ixrenia.dubbing.activity.ReportActivity;
import com.ixrenia.dubbing.model.History;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

import standin.ApiServer;
import standin.Await;
import standin.Host;
import standin.ObjectStore;
import standin.Screen;
import standin.Users;
import standin.Wav;

@RunWith(RobolectricTestRunner.class)
public class DubbingFragmentTest {

    /**
     * Application context, used to resolve the same external files folder the app writes samples
     * into.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looks the id up on whichever activity is on top at call time, so a view fetched before a
     * screen change belongs to the old screen.
     */
    private static <T extends View> T view(Screen screen, int id) {
        return screen.top().findViewById(id);
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the drawable was built from, so icons
     * can be compared with R.drawable.play and R.drawable.stop.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private History generate(Screen screen, String text) {
        // A null list counts as zero, because HistoryManager returns null while nothing is saved.
        // The wait below ends only when the list grows past this count, and entry 0 is taken as
        // the new record.
        int before = HistoryManager.getInstance().getHistoryList() == null ? 0 : HistoryManager.getInstance().getHistoryList().size();
        ((EditText) view(screen, R.id.content_edit)).setText(text);
        screen.tap("生成配音");
        Await.until(() -> HistoryManager.getInstance().getHistoryList() != null
                && HistoryManager.getInstance().getHistoryList().size() > before);
        return HistoryManager.getInstance().getHistoryList().get(0);
    }

    private static Map<String, String> sentRecord(History history) {
        // Waits until the server holds a record with this historyId, so the get() on the next line
        // cannot find the stream empty.
        Await.until(() -> ApiServer.histories().stream().anyMatch(r -> history.historyId.equals(r.get("historyId"))));
        return ApiServer.histories().stream().filter(r -> history.historyId.equals(r.get("historyId"))).findFirst().get();
    }

    /**
     * File the voice sample lands in; tests watch isFile and lastModified to know that a sample
     * was written.
     */
    private File sample() {
        return new File(context.getExternalFilesDir("dubbing"), "history/sample.wav");
    }

    /**
     * Writes the host at this index of the host list as JSON under "save_host". Call it before
     * launching, so the dubbing tab starts on that host.
     */
    private static void useSavedHost(int index) {
        MMKV.defaultMMKV().encode("save_host", new Gson().toJson(
                HostManager.getInstance().getHostList(RuntimeEnvironment.getApplication()).get(index)));
    }

    @Test
    public void voicePickerHandsTheVoiceToTheDubbingTabAndKeepsIt() throws Exception {
        Users.signIn(false);
        Users.saveSpeechKey();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screen screen = new Screen(controller.get());
        // Tapping the current host name opens the picker; tapping the default chip writes the
        // first sample file.
        screen.tap("简小倩").tap("默认");
        Await.until(() -> sample().isFile());

        RecyclerView hosts = screen.find("选择配音员").getRootView().findViewById(R.id.rv_host);
        // View holders exist only after layout, so the test scrolls to position 0 and waits before
        // reading the row.
        hosts.scrollToPosition(0);
        Await.until(() -> hosts.findViewHolderForAdapterPosition(0) != null);
        View yunxi = hosts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("14种情绪", ((TextView) yunxi.findViewById(R.id.tv_emotions)).getText().toString());
        // The timestamp is kept so the next wait ends only once the emotion click has rewritten
        // the sample.
        long sampled = sample().lastModified();
        ((RecyclerView) yunxi.findViewById(R.id.rcv_emotions)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Await.until(() -> sample().lastModified() != sampled);
        yunxi.findViewById(R.id.bt_select_host).performClick();
        screen.top();

        assertEquals("简小希", ((TextView) view(screen, R.id.host_name_text)).getText().toString());
        assertEquals("14种情绪", ((TextView) view(screen, R.id.emotion_count_text)).getText().toString());
        assertEquals(14, ((RecyclerView) view(screen, R.id.emotion_recycler_view)).getAdapter().getItemCount());

        // The first activity is only paused, and a fresh MainActivity is launched, so the chosen
        // host must come back from storage rather than from the old fragment.
        controller.pause();
        Screen next = Screen.launch(MainActivity.class);
        assertEquals("简小希", ((TextView) view(next, R.id.host_name_text)).getText().toString());
        next.tap("简小希");
        RecyclerView reopened = next.find("选择配音员").getRootView().findViewById(R.id.rv_host);
        reopened.scrollToPosition(0);
        Await.until(() -> reopened.findViewHolderForAdapterPosition(0) != null);
        // On reopening the picker, the chosen host's button reads as in use.
        assertEquals("使用中", ((TextView) reopened.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.bt_select_host)).getText().toString());
    }

    @Test
    public void voicePickerOpensWithNoVoiceGiven() throws Exception {
        Screen screen = Users.main(false);
        // A null host is passed, and the picker must still list all 14 hosts.
        HostListFragment.showHostDialog(((MainActivity) screen.top()).getSupportFragmentManager(), null);
        RecyclerView hosts = screen.find("选择配音员").getRootView().findViewById(R.id.rv_host);
        assertEquals(14, hosts.getAdapter().getItemCount());
    }

    @Test
    public void aThrottleAfterTheScreenIsGoneIsDropped() throws Exception {
        Users.signIn(false);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Synthesis is started with empty text after the activity is destroyed. The test asserts
        // nothing and fails only if the late result throws.
        SpeechManager.getInstance().startSynthesis("", "", true, null, null);
        Await.until(() -> true);
    }

    @Test
    public void emotionChipIsSelectedAloneAndVoiced() throws Exception {
        Users.signIn(false);
        Users.saveSpeechKey();
        useSavedHost(0);
        Screen screen = Screen.launch(MainActivity.class);
        RecyclerView chips = view(screen, R.id.emotion_recycler_view);
        // On launch, the first emotion chip is the selected one.
        assertTrue(chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_emotion).isSelected());

        screen.tap("生气");
        Await.until(() -> sample().isFile());
        // Only chip 1, the one tapped, may be selected among the first three, so selection moves
        // rather than adds.
        for (int i = 0; i < 3; i++) {
            View chip = chips.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(i == 1, chip.findViewById(R.id.iv_emotion).isSelected());
        }
    }

    @Test
    public void textToolsCountClearInsertPausesAndReport() throws Exception {
        Screen screen = Users.main(false);
        EditText content = view(screen, R.id.content_edit);
        TextView count = view(screen, R.id.word_count_text);
        content.setText("你好世界");
        // The counter is characters over the 2000 limit; the four characters give "4/2000".
        assertEquals("4/2000", count.getText().toString());
        // With the caret at 2, the pause marker goes between the two character pairs, as the next
        // assertion shows.
        content.setSelection(2);
        screen.tap("插入停顿").tap("插入0.5秒停顿");
        assertEquals("你好#0.5s#世界", content.getText().toString());
        screen.tap("清空");
        assertEquals("0/2000", count.getText().toString());
        screen.tap("举报");
        assertTrue(screen.top() instanceof ReportActivity);
    }

    @Test
    public void generateAsksAUserWithoutVipToPay() throws Exception {
        Screen screen = Users.main(false);
        screen.tap("生成配音");
        Await.until(() -> screen.shows("开通会员，畅享配音"));
        // A null list proves that nothing was synthesized or saved for the unpaid user.
        assertTrue(HistoryManager.getInstance().getHistoryList() == null);
    }

    @Test
    public void generateForVipSynthesizesPlaysSavesAndUploads() throws Exception {
        Screen screen = Users.main(true);
        // The pause marker must be kept verbatim in the saved content text.
        String text = "你好#0.5s#世界，今天天气很好。";
        History history = generate(screen, text);

        File wav = new File(HistoryManager.getInstance().getHistoryFilePath(context, history.historyId));
        assertTrue(wav.isFile());
        assertEquals(text, HistoryManager.getInstance().getContentText(history.historyId));
        assertEquals("简小倩", history.cnHostName);
        assertEquals(View.VISIBLE, view(screen, R.id.audio_panel).getVisibility());
        // The seek bar's max is set once the player knows the length; it then equals the WAV
        // duration in milliseconds.
        Await.until(() -> ((SeekBar) view(screen, R.id.progress_seek_bar)).getMax() > 0);
        assertEquals(Wav.durationMillis(wav), ((SeekBar) view(screen, R.id.progress_seek_bar)).getMax());
        assertEquals(R.drawable.stop, imageOf(view(screen, R.id.play_button)));
        // After 1.2 s of idling, the time text reads elapsed/total. Total is formatSeconds of
        // duration/1000 with integer division, so 3500 ms gives 3 seconds, and elapsed has left
        // 00:00.
        Host.idleFor(1200);
        String time = ((TextView) view(screen, R.id.time_text)).getText().toString();
        assertTrue(time, time.endsWith("/" + TimeStamp.formatSeconds(Wav.durationMillis(wav) / 1000)) && !time.startsWith("00:00"));

        String audio = sentRecord(history).get("audio");
        // The record's audio field is the object key, stored on the server under BUCKET + "/" +
        // key.
        assertTrue(audio, ApiServer.OBJECTS.containsKey(ObjectStore.BUCKET + "/" + audio));

        // Unchanged text is refused with a toast. Then "你好" is refused because it is two
        // characters, under the five-character minimum.
        screen.tap("生成配音");
        assertEquals("文案无变化，不需要重复合成", ShadowToast.getTextOfLatestToast());
        ((EditText) view(screen, R.id.content_edit)).setText("你好");
        screen.tap("生成配音");
        assertEquals("输入至少5个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRestoredHistorysEmotionIsTheOneSynthesized() throws Exception {
        Screen screen = Users.main(true);
        com.ixrenia.dubbing.model.Host yunxi = HostManager.getInstance().getHostList(context).get(0);
        History restored = new History();
        restored.historyId = "restored";
        restored.hostName = yunxi.name;
        // Emotion index 1 rather than the default 0, so a result that fell back to the default
        // would fail the check.
        restored.emotionCodeName = yunxi.emotion.codeName[1];
        ((MainActivity) screen.top()).openDubbingWithHistory(restored);
        assertEquals(yunxi.emotion.codeName[1], generate(screen, "按历史记录的情绪合成").emotionCodeName);
    }

    @Test
    public void playPausesResumesAndReplaysAfterCompletion() throws Exception {
        Screen screen = Users.main(true);
        generate(screen, "一二三四五六七八九十");
        ImageView play = view(screen, R.id.play_button);
        SeekBar progress = view(screen, R.id.progress_seek_bar);
        Await.until(() -> progress.getMax() > 0);

        // Playback starts by itself after generation, so the first click pauses it and shows the
        // play icon.
        play.performClick();
        assertEquals(R.drawable.play, imageOf(play));
        Host.idleFor(100);
        int paused = progress.getProgress();
        // While paused, progress must not move over 500 ms.
        Host.idleFor(500);
        assertEquals(paused, progress.getProgress());
        play.performClick();
        assertEquals(R.drawable.stop, imageOf(play));

        // Idling past the full length plus a margin lets playback complete, which resets the icon
        // to play.
        Host.idleFor(progress.getMax() + 500);
        assertEquals(R.drawable.play, imageOf(play));
        play.performClick();
        // Replaying after completion starts from the beginning, so progress falls back below half.
        Await.until(() -> progress.getProgress() < progress.getMax() / 2);
        assertEquals(R.drawable.stop, imageOf(play));
    }

    /**
     * Counts live threads of the class PlaybackProgressThread whose enclosing instance, read from
     * the synthetic this$0 field, is this fragment. Threads of other fragments are not counted.
     */
    private static long progressThreads(DubbingFragment dubbing) {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.isAlive()
                && thread.getClass().getSimpleName().equals("PlaybackProgressThread")
                && ReflectionHelpers.getField(thread, "this$0") == dubbing).count();
    }

    @Test
    public void progressFollowsOnlyTheLatestPlaybackAndStopsWithTheScreen() throws Exception {
        Users.signIn(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screen screen = new Screen(controller.get());
        // Waits for the paid state first, so generation is not stopped by the pay dialog. Fragment
        // 0 is taken as the dubbing fragment.
        Await.until(UserManager::isPaid);
        DubbingFragment dubbing = (DubbingFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        generate(screen, "第一段配音的文字");
        Await.until(() -> ReflectionHelpers.getField(dubbing, "progressThread") != null);
        Thread first = ReflectionHelpers.getField(dubbing, "progressThread");
        generate(screen, "第二段配音的文字");
        // A second generation must replace the progress thread, and the first must end, leaving
        // exactly one.
        Await.until(() -> ReflectionHelpers.getField(dubbing, "progressThread") != first);
        Await.until(() -> progressThreads(dubbing) == 1);
        controller.pause().stop().destroy();
        // Destroying the activity must end the remaining progress thread.
        Await.until(() -> progressThreads(dubbing) == 0);
    }

    @Test
    public void exportCopiesTheRecordingAndOffersToSendIt() throws Exception {
        Screen screen = Users.main(true);
        History history = generate(screen, "导出这一段配音试试看");
        sentRecord(history);
        screen.tap("导出").tap("发送文件");
        File folder = new File(Environment.getExternalStorageDirectory(), "Documents/0_简配音");
        assertTrue(folder.list().length > 0);
        // screen.outside collects intents sent out of the app; the last one is the share intent.
        Intent send = screen.outside.get(screen.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.ixrenia.dubbing.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        ((EditText) view(screen, R.id.content_edit)).setText("改过的文字");
        screen.tap("导出");
        assertEquals("请先合成语音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineExportExplainsThePermissionOnce() throws Exception {
        Screen screen = Users.main(true);
        History history = generate(screen, "离线导出前先说明权限");
        sentRecord(history);
        // A null active network puts the device offline for the export path.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.tap("导出").tap("去授权");
        // After the user consents, "show_output_permission" is stored false; true is the default
        // when the key is absent. The next export skips the explanation.
        assertFalse(MMKV.defaultMMKV().decodeBool("show_output_permission", true));

        screen.tap("导出");
        Await.until(() -> screen.shows("发送文件"));
    }

    @Test
    public void storyFillsTheEditorAndIsGenerated() throws Exception {
        Screen screen = Users.main(true);
        screen.tap("一键故事");
        Await.until(() -> HistoryManager.getInstance().getHistoryList() != null);
        History history = HistoryManager.getInstance().getHistoryList().get(0);
        assertTrue(HistoryManager.getInstance().getContentText(history.historyId).startsWith("从前，"));
        // The upload marks story records with isStory "1".
        assertEquals("1", sentRecord(history).get("isStory"));

        // The server is stopped so the second story fails with a toast; finally restarts it, so
        // later tests still have a server.
        ApiServer.stop();
        try {
            screen.tap("一键故事");
            Await.until(() -> "生产故事失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ApiServer.start();
        }
    }

    @Test
    public void refusedKeyIsReplacedByTheServersAndRetried() throws Exception {
        Screen screen = Users.main(true);
        // A refused key is forced into SpeechManager and the synthesizer rebuilt with it.
        // Generation must then fetch a key from the server, retry, and leave the same
        // server-issued key in UserManager and in SpeechManager.
        SpeechManager.speechSubscriptionKey = "refused";
        SpeechManager.getInstance().createSynthesizer();
        generate(screen, "换一个新的密钥再合成");
        assertTrue(ApiServer.SPEECH_KEYS.contains(UserManager.getSpeechKey().key));
        assertEquals(UserManager.getSpeechKey().key, SpeechManager.speechSubscriptionKey);
    }
}
