/*
 * Reads and writes one boolean first-run flag in the default MMKV store; isFirstRun reads false
 * until setFirstRun has stored a value.
 */
package app.dubbing.core.data;

import com.tencent.mmkv.MMKV;

public class LaunchState {
    private static final String KEY_FIRST_RUN = "first_run";

    public static boolean isFirstRun() {
        return MMKV.defaultMMKV().decodeBool(KEY_FIRST_RUN, false);
    }

    public static void setFirstRun(boolean firstRun) {
        MMKV.defaultMMKV().encode(KEY_FIRST_RUN, firstRun);
    }
}
