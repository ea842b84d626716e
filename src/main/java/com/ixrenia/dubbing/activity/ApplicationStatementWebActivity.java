/*
 * Shows the bundled statement page in a WebView that is created in code and used as the whole
 * content view.
 */
package com.ixrenia.dubbing.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The user agreement and privacy statement, shipped in assets.
 */
public class ApplicationStatementWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/statement.html");
    }
}
