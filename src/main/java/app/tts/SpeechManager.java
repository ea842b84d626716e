/*
 * Turns SSML into played audio. createSynthesizer builds a SpeechSynthesizer from a subscription
 * key. startSynthesis runs SpeakSsml on a single background thread, writes the audio to a WAV file
 * and posts playback to the main thread through one reused MediaPlayer. Every listener call goes
 * through notifyListener, which posts to the main looper. Because the executor has one thread,
 * syntheses and the closes queued by release run strictly in submission order. createSynthesizer
 * must run before startSynthesis; without it, startSynthesis reports onThrottled.
 */
package app.tts;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.dubbing.data.TimeStamp;
import app.dubbing.data.UserManager;

import com.ixrenia.dubbing.model.SpeechSynthesisKey;
import com.ixrenia.pluto.Pluto;
import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Speaks SSML with the Azure speech SDK into RIFF WAV files and plays them. Listener calls arrive
 * on the main thread.
 */
public class SpeechManager {

    /**
     * Static and shared; once createSynthesizer has filled them from the saved key they stay set,
     * so later calls skip the saved-key lookup.
     */
    public static String speechSubscriptionKey;
    public static String region;

    private static final SpeechManager INSTANCE = new SpeechManager();

    /**
     * One worker thread, so every SpeakSsml call and every deferred close runs one after another
     * in the order submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SpeechConfig speechConfig;
    private SpeechSynthesizer synthesizer;
    private SynthesisListener synthesisListener;
    private String hostCode;
    private String emotionCode;
    private MediaPlayer player;
    /**
     * Listeners of the last non-sample synthesis, reused by playDubbing to replay a saved
     * recording.
     */
    private MediaPlayer.OnPreparedListener lastPreparedListener;
    private MediaPlayer.OnCompletionListener lastCompletionListener;

    public interface SynthesisListener {
        void onThrottled();

        void onAudioReady(String filename);

        void onWordBoundary();

        void onInternalError();
    }

    private SpeechManager() {
    }

    public static SpeechManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the synthesizer from the key and region, or from the saved key when none is set yet;
     * with no key at all it creates nothing.
     */
    public void createSynthesizer() {
        // The early return happens before release, so any synthesizer already built stays in place
        // when no key is found.
        if (TextUtils.isEmpty(speechSubscriptionKey)) {
            SpeechSynthesisKey savedKey = UserManager.getSpeechKey();
            if (savedKey == null || TextUtils.isEmpty(savedKey.key)) {
                return;
            }
            speechSubscriptionKey = savedKey.key;
            region = savedKey.region;
        }
        // Queues the previous synthesizer for closing before the new one replaces it in the
        // fields.
        release();
        // A configured speech.host switches to a host-based config with the same key; otherwise
        // key and region are used.
        String host = Pluto.SETTINGS.getProperty("speech.host");
        speechConfig = TextUtils.isEmpty(host)
                ? SpeechConfig.fromSubscription(speechSubscriptionKey, region)
                : SpeechConfig.fromHost(URI.create(host), speechSubscriptionKey);
        // 16 kHz, 16-bit mono PCM in a RIFF container, which is what gets written as .wav below.
        speechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Riff16Khz16BitMonoPcm);
        // A null audio config keeps the audio in the result rather than sending it to a device, so
        // getAudioData can be saved.
        synthesizer = new SpeechSynthesizer(speechConfig, null);
        // Word boundary events arrive on an SDK thread and are reposted to the main thread.
        synthesizer.WordBoundary.addEventListener((sender, event) -> notifyListener(SynthesisListener::onWordBoundary));
    }

    /**
     * Closes the synthesizer once the syntheses queued before have finished.
     */
    public void release() {
        // The fields are cleared at once so new calls see no synthesizer, while the close waits
        // behind syntheses already submitted, which still hold the old instance.
        SpeechSynthesizer oldSynthesizer = synthesizer;
        SpeechConfig oldConfig = speechConfig;
        synthesizer = null;
        speechConfig = null;
        executor.execute(() -> {
            if (oldSynthesizer != null) {
                oldSynthesizer.close();
            }
            if (oldConfig != null) {
                oldConfig.close();
            }
        });
    }

    public void setHostCode(String hostCode) {
        this.hostCode = hostCode;
    }

    public void setEmotionCode(String emotionCode) {
        this.emotionCode = emotionCode;
    }

    public void setSynthesisListener(SynthesisListener synthesisListener) {
        this.synthesisListener = synthesisListener;
    }

    /**
     * Stops the synthesis under way, waiting for the stop so that it can't cancel the next one.
     */
    public void stopSpeaking() {
        if (synthesizer != null) {
            try {
                // Blocks the calling thread until the stop completes.
                synthesizer.StopSpeakingAsync().get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Only a player that is playing is stopped; a player that is preparing or paused is left
        // alone.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Speaks the SSML off the main thread. A recording goes to dir/dubbing_<id>.wav and
     * onAudioReady gets the new id; a sample goes to dir/sample.wav and onAudioReady gets "". Both
     * are played; a missing or refused key calls onThrottled, any other failure onInternalError.
     */
    public void startSynthesis(String ssml, String dir, boolean sample,
                               MediaPlayer.OnPreparedListener preparedListener,
                               MediaPlayer.OnCompletionListener completionListener) {
        // Captured now, so a later release or createSynthesizer cannot change which instance this
        // task uses.
        SpeechSynthesizer current = synthesizer;
        if (current == null) {
            notifyListener(SynthesisListener::onThrottled);
            return;
        }
        // Samples leave the saved listeners untouched, so playDubbing keeps replaying recordings
        // with the recording's listeners.
        if (!sample) {
            lastPreparedListener = preparedListener;
            lastCompletionListener = completionListener;
        }
        executor.execute(() -> {
            try (SpeechSynthesisResult result = current.SpeakSsml(ssml)) {
                if (result.getReason() == ResultReason.SynthesizingAudioCompleted) {
                    // A recording gets a millisecond timestamp id and is saved as
                    // dubbing_<yyyyMMddHHmmssSSS>.wav; every sample overwrites the same
                    // sample.wav.
                    String id = sample ? "" : TimeStamp.getNow();
                    File file = new File(dir, sample ? "sample.wav" : "dubbing_" + id + ".wav");
                    // Creates dir if needed; the stream below replaces any existing file of the
                    // same name.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(result.getAudioData());
                    }
                    // Both posts go to the same main handler, so play runs before onAudioReady and
                    // the player is already preparing when the listener is told.
                    mainHandler.post(() -> play(file, preparedListener, completionListener));
                    notifyListener(listener -> listener.onAudioReady(id));
                } else {
                    SpeechSynthesisCancellationDetails details = SpeechSynthesisCancellationDetails.fromResult(result);
                    CancellationErrorCode code = details.getErrorCode();
                    // A stop by the user, such as from stopSpeaking, ends quietly with no
                    // callback.
                    if (details.getReason() == CancellationReason.CancelledByUser) {
                        return;
                    }
                    // Key and quota errors map to onThrottled; every other cancellation maps to
                    // onInternalError.
                    if (code == CancellationErrorCode.AuthenticationFailure || code == CancellationErrorCode.Forbidden
                            || code == CancellationErrorCode.TooManyRequests) {
                        notifyListener(SynthesisListener::onThrottled);
                    } else {
                        notifyListener(SynthesisListener::onInternalError);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // Covers failures while writing the file and runtime errors thrown by the SDK.
                e.printStackTrace();
                notifyListener(SynthesisListener::onInternalError);
            }
        });
    }

    /**
     * Plays dir/dubbing_<historyId>.wav again with the listeners of the last recording.
     */
    public void playDubbing(String dir, String historyId) {
        // Before any recording both listeners are null, so playback starts on prepare and nothing
        // is told when it ends.
        play(new File(dir, "dubbing_" + historyId + ".wav"), lastPreparedListener, lastCompletionListener);
    }

    private void play(File file, MediaPlayer.OnPreparedListener preparedListener,
                      MediaPlayer.OnCompletionListener completionListener) {
        if (player != null) {
            // Only one player is kept: releasing the old one also ends whatever it was playing.
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            // Without a prepared listener, the player starts itself as soon as it is prepared.
            player.setOnPreparedListener(preparedListener != null ? preparedListener : MediaPlayer::start);
            player.setOnCompletionListener(completionListener);
            // Preparation is asynchronous; playback begins from the prepared listener.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file ends here; the new player stays unprepared until the
            // next play.
            notifyListener(SynthesisListener::onInternalError);
        }
    }

    private void notifyListener(java.util.function.Consumer<SynthesisListener> call) {
        // The listener is read when the post runs, so a listener set or cleared in between decides
        // whether the call is delivered.
        mainHandler.post(() -> {
            if (synthesisListener != null) {
                call.accept(synthesisListener);
            }
        });
    }
}
