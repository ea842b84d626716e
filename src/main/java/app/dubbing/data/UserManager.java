package app.dubbing.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrenia.dubbing.model.SpeechSynthesisKey;
import com.ixrenia.dubbing.model.User;
import com.tencent.mmkv.MMKV;

/**
 * Keeps the signed-in user as JSON in the default MMKV store, with the VIP expiry (ms), the speech
 * key, the synthesis count and the rating flag beside it.
 */
public class UserManager {

    private static final String KEY_USER = "user";
    private static final String KEY_VIP_EXPIRE_TIME = "vip_expire_time";
    private static final String KEY_SPEECH_KEY = "speech_key";
    private static final String KEY_USAGE_COUNT = "usage_count";
    private static final String KEY_RATED = "rated";

    private static final Gson gson = new Gson();

    /**
     * Returns null when nobody has signed in.
     */
    public static User getCurrentUser() {
        String userString = MMKV.defaultMMKV().decodeString(KEY_USER);
        if (TextUtils.isEmpty(userString)) {
            return null;
        }
        return gson.fromJson(userString, User.class);
    }

    public static User getUser() {
        return getCurrentUser();
    }

    public static void saveUser(User user) {
        MMKV.defaultMMKV().encode(KEY_USER, gson.toJson(user));
    }

    /**
     * True while the stored VIP expiry lies ahead.
     */
    public static boolean isPaid() {
        return MMKV.defaultMMKV().decodeLong(KEY_VIP_EXPIRE_TIME, 0L) > System.currentTimeMillis();
    }

    public static boolean isVip() {
        return isPaid();
    }

    public static void saveExpiredTime(long expiredTime) {
        MMKV.defaultMMKV().encode(KEY_VIP_EXPIRE_TIME, expiredTime);
    }

    public static void setVipExpireTime(long expiredTime) {
        saveExpiredTime(expiredTime);
    }

    public static void saveSpeechKey(SpeechSynthesisKey key) {
        MMKV.defaultMMKV().encode(KEY_SPEECH_KEY, gson.toJson(key));
    }

    /**
     * The key saved by saveSpeechKey, or null.
     */
    public static SpeechSynthesisKey getSpeechKey() {
        String keyString = MMKV.defaultMMKV().decodeString(KEY_SPEECH_KEY);
        return TextUtils.isEmpty(keyString) ? null : gson.fromJson(keyString, SpeechSynthesisKey.class);
    }

    /**
     * Counts one synthesis.
     */
    public static void recordUsage() {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(KEY_USAGE_COUNT, mmkv.decodeInt(KEY_USAGE_COUNT, 0) + 1);
    }

    public static boolean isRated() {
        return MMKV.defaultMMKV().decodeBool(KEY_RATED, false);
    }

    public static void markRated() {
        MMKV.defaultMMKV().encode(KEY_RATED, true);
    }
}
