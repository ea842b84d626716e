/*
 * Stand-in for the maker's framework (com.ixrenia.pluto, not served): logging.
 */
package com.ixrenia.pluto.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "pluto";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void infoF(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
