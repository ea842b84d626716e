/*
 * Shares plain text through an ACTION_SEND intent pinned to one app's package. Both public methods
 * go through share, passing that package and the toast text to show when no activity accepts the
 * intent.
 */
package app.dubbing.core.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.dubbing.data.ToastUtils;

/**
 * Sends text to WeChat or QQ; a toast says so when the app isn't installed.
 */
public class ShareUtils {

    public static void shareToWechat(Activity activity, String text) {
        share(activity, "com.tencent.mm", text, "请安装微信客户端");
    }

    public static void shareToQq(Activity activity, String text) {
        share(activity, "com.tencent.mobileqq", text, "请安装QQ客户端");
    }

    private static void share(Activity activity, String packageName, String text, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text).setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, notInstalled);
        }
    }
}
