/*
 * Stand-in for the maker's framework (com.ixrenia.pluto, not served): the base activity, with a
 * UI handler that hands each message to handleUiMessage, a toast, and its place in AppManager.
 */
package com.ixrenia.pluto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.pluto.common.AppManager;

public class PlutoActivity extends AppCompatActivity {

    protected Handler mUiHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (!isDestroyed()) {
            handleUiMessage(msg);
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public void handleUiMessage(Message msg) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
