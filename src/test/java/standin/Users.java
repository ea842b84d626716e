package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.dubbing.core.data.AliyunOssManager;
import app.dubbing.data.UserManager;
import app.tts.SpeechManager;

import com.ixrenia.dubbing.activity.MainActivity;
import com.ixrenia.dubbing.model.SpeechSynthesisKey;
import com.ixrenia.dubbing.model.User;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A signed-in user on the main screen, as after a login: VIP only when a test grants it. */
public class Users {
    public static User signIn(boolean vip) throws Exception {
        Host.start();
        SpeechManager.speechSubscriptionKey = null;
        SpeechManager.getInstance().release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User user = new User();
        user.userId = UUID.randomUUID().toString().substring(0, 8);
        user.username = "tester";
        UserManager.saveUser(user);
        if (vip) {
            ApiServer.grantVip(user.userId, ApiServer.VIP_MONTH);
        }
        return user;
    }

    /** A speech key handed out earlier by the server and saved, as a returning user has. */
    public static void saveSpeechKey() {
        SpeechSynthesisKey key = new SpeechSynthesisKey();
        key.key = UUID.randomUUID().toString().replace("-", "");
        key.region = "local";
        ApiServer.SPEECH_KEYS.add(key.key);
        UserManager.saveSpeechKey(key);
    }

    public static Screen main(boolean vip) throws Exception {
        signIn(vip);
        Screen screen = Screen.launch(MainActivity.class);
        Await.until(() -> AliyunOssManager.getInstance().getAliyunOss() != null && UserManager.isPaid() == vip);
        return screen;
    }
}
