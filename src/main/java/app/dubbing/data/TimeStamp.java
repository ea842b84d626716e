package app.dubbing.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeStamp {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The current time for file names, down to the millisecond: 20240101120000123.
     */
    public static String getNow() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /**
     * Seconds as mm:ss.
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Whole days from time to now, both in ms.
     */
    public static long getElapsed(long now, long time) {
        return (now - time) / DAY_MILLIS;
    }
}
