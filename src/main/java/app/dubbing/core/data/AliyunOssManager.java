/*
 * Stores the OSS upload credentials as one JSON string under a single key in the default MMKV
 * store, through one shared instance. UploadClient reads them with getAliyunOss before each
 * upload, and saveAliyunOss replaces the whole stored value at once.
 */
package app.dubbing.core.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrenia.dubbing.model.AliyunOSS;
import com.tencent.mmkv.MMKV;

/**
 * The OSS credentials from getAliyunOSSUser, kept as JSON in the default MMKV store.
 */
public class AliyunOssManager {

    private static final String KEY_ALIYUN_OSS = "aliyun_oss";
    private static final AliyunOssManager INSTANCE = new AliyunOssManager();

    private final Gson gson = new Gson();

    private AliyunOssManager() {
    }

    public static AliyunOssManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null until saveAliyunOss has run.
     */
    public AliyunOSS getAliyunOss() {
        String ossString = MMKV.defaultMMKV().decodeString(KEY_ALIYUN_OSS);
        // An absent or empty string gives null, so callers must check before use; otherwise Gson
        // rebuilds the object from the saved JSON.
        return TextUtils.isEmpty(ossString) ? null : gson.fromJson(ossString, AliyunOSS.class);
    }

    public void saveAliyunOss(AliyunOSS aliyunOss) {
        MMKV.defaultMMKV().encode(KEY_ALIYUN_OSS, gson.toJson(aliyunOss));
    }
}
