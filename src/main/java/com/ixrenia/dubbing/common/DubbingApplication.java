package com.ixrenia.dubbing.common;

import android.app.Application;

import app.dubbing.data.ChannelUtils;
import app.dubbing.data.FileStore;

import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;

public class DubbingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        FileStore.init(this);
    }

    /**
     * Starts the QQ / WeChat sign-in SDK; called once the user has agreed to the statement.
     */
    public void initShareSdk() {
        UMShareAPI.init(this, ChannelUtils.getChannelName(this));
    }
}
