package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;

/** The host's part for tests: the stand-ins up, and MediaPlayer told each WAV's duration. */
public class Host {
    public static void start() throws IOException {
        ApiServer.start();
        SpeechServer.start();
        DataSource.setFileDescriptorTransform(Host::path);
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
        // each test has its own storage folders, which FileProvider would otherwise keep from the first
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Lets the given time pass on the main looper, while the network answers. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String path(FileDescriptor fd, long offset) {
        try {
            int number = ReflectionHelpers.getField(fd, "fd");
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number)).toString();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String path = ReflectionHelpers.getField(source, "dataSource");
        try {
            return new ShadowMediaPlayer.MediaInfo(Wav.durationMillis(new File(path)), 0);
        } catch (IOException e) {
            throw new IllegalArgumentException(path, e);
        }
    }
}
