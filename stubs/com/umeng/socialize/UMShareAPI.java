/*
 * Stand-in for UMeng's QQ / WeChat sign-in SDK: no platform app can be reached here, so a sign-in
 * completes with a profile that it makes for the platform and this device; its configuration
 * changes nothing. Before init (which the app calls once the user agreed) a sign-in fails.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static boolean initialized;

    public static void init(Context context, String appKey) {
        initialized = true;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Handler handler = new Handler(Looper.getMainLooper());
        if (!initialized) {
            handler.post(() -> listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("not initialized")));
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openid = UUID.nameUUIDFromBytes((platform + ":" + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + openid.substring(0, 4));
        profile.put("profile_image_url", "file:///android_asset/avatar.png");
        profile.put("gender", "男");
        profile.put("province", "北京");
        profile.put("city", "北京");
        handler.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, profile));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
