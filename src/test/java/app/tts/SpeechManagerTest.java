/*
 * Drives the SpeechManager instance against a local Host service, recording listener events as
 * strings that next() waits for and removes in arrival order. The first test runs the whole flow:
 * without a key, synthesis reports throttled. With a server-issued key and region and a new
 * synthesizer, two texts produce recordings named from their ready events, and the longer text
 * gives the longer WAV. A synthesis flagged true reports a ready event with no name and writes no
 * file. Further tests check that a refused key also reports throttled and that the SSML keeps
 * markup characters as text and turns a #…s# marker into one break.
 */
package app.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ixrenia.dubbing.logic.GetSpeechSynthesisParam;
import com.ixrenia.dubbing.model.SpeakerMode;
import com.ixrenia.dubbing.model.SpeechSynthesisKey;
import com.ixrenia.pluto.logic.LogicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import standin.Await;
import standin.Host;
import standin.Wav;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {

    private final List<String> events = new ArrayList<>();
    private final SpeechManager speech = SpeechManager.getInstance();
    private File dir;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Recordings go to a history folder in the cache directory, and the first test ends by
        // counting the dubbing_ files there.
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "history");
        speech.setSynthesisListener(new SpeechManager.SynthesisListener() {
            public void onThrottled() { events.add("throttled"); }
            public void onAudioReady(String filename) { events.add("ready:" + filename); }
            // Word boundaries are ignored so they never interleave with the events that next()
            // waits for.
            public void onWordBoundary() { }
            public void onInternalError() { events.add("error"); }
        });
    }

    private String next() {
        Await.until(() -> !events.isEmpty());
        return events.remove(0);
    }

    private void useServerKey() {
        List<SpeechSynthesisKey> keys = new ArrayList<>();
        new LogicManager(new Handler(Looper.getMainLooper(), msg -> keys.add((SpeechSynthesisKey) msg.obj)),
                SpeechSynthesisKey.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(GetSpeechSynthesisParam.class).execute();
        Await.until(() -> !keys.isEmpty());
        // The static key and region are set first and createSynthesizer is called afterwards, so
        // the new synthesizer is built with them.
        SpeechManager.speechSubscriptionKey = keys.get(0).key;
        SpeechManager.region = keys.get(0).region;
        speech.createSynthesizer();
    }

    private File speak(String text) throws Exception {
        List<MediaPlayer> prepared = new ArrayList<>();
        // With false the recording is saved under a name, unlike the true call later on; the
        // prepared callback collects the MediaPlayer and the completion callback does nothing.
        speech.startSynthesis(SpeakerMode.getSynthesisText("zh-CN-XiaoxiaoNeural", "cheerful", text), dir.getPath(),
                false, prepared::add, mp -> { });
        String ready = next();
        // The ready event carries the id that names the file, so ready:17 would map to
        // dubbing_17.wav in dir; a length over 6, the length of "ready:", proves the id is not
        // empty.
        assertTrue(ready, ready.startsWith("ready:") && ready.length() > 6);
        // Waiting for a prepared player as well means the recording has reached a MediaPlayer
        // before the file is inspected.
        Await.until(() -> !prepared.isEmpty());
        return new File(dir, "dubbing_" + ready.substring(6) + ".wav");
    }

    @Test
    public void noKeyThenAServerKeySynthesizesRecordings() throws Exception {
        // Clearing the key and releasing the old synthesizer forces a fresh one without
        // credentials, which is expected to report throttled rather than error.
        SpeechManager.speechSubscriptionKey = null;
        speech.release();
        speech.createSynthesizer();
        speech.startSynthesis(SpeakerMode.getSynthesisText("zh-CN-XiaoxiaoNeural", "", "你好"), dir.getPath(), false, null, null);
        assertEquals("throttled", next());

        useServerKey();
        // With a 0.5 s break inside, the short text is expected to run past 500 ms.
        File shortOne = speak("你好#0.5s#世界");
        File longOne = speak("今天天气很好，我们一起去公园散步，然后回家吃晚饭。");
        assertTrue(Wav.durationMillis(shortOne) > 500);
        assertTrue(Wav.durationMillis(longOne) > Wav.durationMillis(shortOne));

        speech.startSynthesis(SpeakerMode.getSynthesisText("zh-CN-XiaoxiaoNeural", "", "示例"), dir.getPath(), true, null, null);
        // The true flag yields a ready event whose name part is empty.
        assertEquals("ready:", next());
        // Only the two earlier recordings are present, which shows the true call wrote no dubbing_
        // file.
        assertEquals(2, dir.list((d, name) -> name.startsWith("dubbing_")).length);
    }

    @Test
    public void refusedKeyIsThrottled() {
        // A key the server never issued is rejected and, like a missing key, surfaces as throttled
        // rather than as an internal error.
        SpeechManager.speechSubscriptionKey = "not-issued";
        speech.createSynthesizer();
        speech.startSynthesis(SpeakerMode.getSynthesisText("zh-CN-YunxiNeural", "", "你好"), dir.getPath(), false, null, null);
        assertEquals("throttled", next());
    }

    @Test
    public void ssmlKeepsTheTextsMarkupCharacters() throws Exception {
        String ssml = SpeakerMode.getSynthesisText("zh-CN-YunxiNeural", "cheerful", "A&B <很好>#0.5s#");
        // Parsing the result as XML shows the SSML stays well formed even though the text contains
        // &, < and >.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(ssml)));
        assertEquals("A&B <很好>", document.getDocumentElement().getTextContent().trim());
        // The marker becomes exactly one break element and leaves no text behind, as the trimmed
        // content check above shows.
        assertEquals(1, document.getElementsByTagName("break").getLength());
    }
}
