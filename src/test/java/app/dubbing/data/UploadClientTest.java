/*
 * Tests UploadClient against a local ApiServer started before each test. The callback appends
 * either the uploaded object's name or "failure" to a list, and upload() waits for an answer and
 * removes it, so each call consumes one answer in order. Credentials are fetched through a
 * LogicManager request whose main-looper handler stores them in AliyunOssManager. A missing local
 * file and absent credentials are both expected to end in failure.
 */
package app.dubbing.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.dubbing.core.data.AliyunOssManager;

import com.ixrenia.dubbing.logic.GetAliyunOSSParam;
import com.ixrenia.dubbing.model.AliyunOSS;
import com.ixrenia.pluto.logic.LogicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ApiServer;
import standin.Await;
import standin.ObjectStore;

@RunWith(RobolectricTestRunner.class)
public class UploadClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, so the callback and the polling test thread can both use the list without
     * locking.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final UploadClient client = new UploadClient(new UploadClient.UploadCallback() {
        public void onFailure(String clientExcepion) { answers.add("failure"); }
        public void onSuccess(String name) { answers.add(name); }
    });

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    /**
     * Blocks until the callback has answered, then takes the oldest answer, which keeps
     * consecutive uploads from reading each other's results.
     */
    private String upload(String objectKey, String path) {
        client.upload(context, objectKey, path);
        Await.until(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    private void loadCredentials() {
        // The handler saves the returned model, and the wait below holds the test until it is
        // stored, so uploads only start once credentials exist.
        new LogicManager(new Handler(Looper.getMainLooper(), msg -> {
            AliyunOssManager.getInstance().saveAliyunOss((AliyunOSS) msg.obj);
            return true;
        }), AliyunOSS.class, LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                .setParamClass(GetAliyunOSSParam.class).setParam("userId", "u1").execute();
        Await.until(() -> AliyunOssManager.getInstance().getAliyunOss() != null);
    }

    @Test
    public void uploadsTheRecordingByteForByte() throws Exception {
        File wav = new File(context.getCacheDir(), "dubbing_1.wav");
        // Twenty thousand zero bytes with one marker at index 100, so the byte-for-byte compare
        // detects a truncated or shifted copy.
        byte[] bytes = new byte[20000];
        bytes[100] = 7;
        Files.write(wav.toPath(), bytes);
        loadCredentials();

        assertEquals("audio/u1/dubbing_1.wav", upload("audio/u1/dubbing_1.wav", wav.getPath()));
        // Stored objects are keyed by the bucket name, a slash, then the object key.
        assertArrayEquals(bytes, ApiServer.OBJECTS.get(ObjectStore.BUCKET + "/audio/u1/dubbing_1.wav"));
        // The object key is well formed but the local file is missing, which is expected to
        // produce failure.
        assertEquals("failure", upload("audio/u1/none.wav", new File(context.getCacheDir(), "none.wav").getPath()));
    }

    @Test
    public void noCredentialsFail() throws Exception {
        File wav = new File(context.getCacheDir(), "dubbing_2.wav");
        Files.write(wav.toPath(), new byte[10]);
        // loadCredentials is not called here, so the upload should fail and no object ending in
        // this name should appear in the store.
        assertEquals("failure", upload("audio/u1/dubbing_2.wav", wav.getPath()));
        assertTrue(ApiServer.OBJECTS.keySet().stream().noneMatch(key -> key.endsWith("dubbing_2.wav")));
    }
}
