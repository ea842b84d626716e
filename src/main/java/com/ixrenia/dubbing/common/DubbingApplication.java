package com.ixrenia.dubbing.common;

import android.app.Application;

public class DubbingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
