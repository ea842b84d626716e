package app.dubbing.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {
    /**
     * Reads the BaiduMobAd_CHANNEL manifest meta-data. Returns an empty string when there is no
     * meta-data bundle, no channel key in it, or the package lookup fails.
     */
    public static String getChannelName(Context ctx) {
        String channelName = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.
                    getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.get("BaiduMobAd_CHANNEL") != null) {
                channelName = applicationInfo.metaData.get("BaiduMobAd_CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the channel stays empty
        }
        return channelName;
    }
}
