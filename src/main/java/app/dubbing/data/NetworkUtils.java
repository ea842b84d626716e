/*
 * Wraps the library's network check: isNetworkAvailable passes its result through and isOffline
 * returns the negation.
 */
package app.dubbing.data;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return com.ixrenia.pluto.util.NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isOffline(Context context) {
        return !isNetworkAvailable(context);
    }
}
