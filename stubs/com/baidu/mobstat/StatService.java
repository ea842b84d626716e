/*
 * Stand-in for Baidu's analytics SDK: events are only logged.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onEvent(Context context, String eventId, String label) {
        Log.i("StatService", eventId + ": " + label);
    }
}
