package com.ixrenia.dubbing.common;

import android.app.Application;

import app.dubbing.data.FileStore;

import com.tencent.mmkv.MMKV;

public class DubbingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        FileStore.init(this);
    }
}
