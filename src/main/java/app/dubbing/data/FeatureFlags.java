package app.dubbing.data;

import com.tencent.mmkv.MMKV;

/**
 * Switches kept in the default MMKV store, on unless set off.
 */
public class FeatureFlags {
    public static boolean isStoryEnabled() {
        return MMKV.defaultMMKV().decodeBool("feature_story", true);
    }

    public static boolean isEnabled() {
        return MMKV.defaultMMKV().decodeBool("feature_vip_setting", true);
    }
}
