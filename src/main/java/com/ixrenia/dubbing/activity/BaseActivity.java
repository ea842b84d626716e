/*
 * Shared base for the app's screens on top of PlutoActivity. onCreate hides the action bar
 * according to two hooks that subclasses may override. showLoading and hideLoading drive one
 * non-cancelable loading dialog, created on first use, and hideSoftInput closes the keyboard for
 * the focused view.
 */
package com.ixrenia.dubbing.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.ixrenia.dubbing.view.LoadingDialog;
import com.ixrenia.pluto.activity.PlutoActivity;

/**
 * Base for the app's screens: the action bar shows unless shouldShowToolbar() says no or
 * isTitleBarHidden() says yes, and a loading dialog.
 */
public class BaseActivity extends PlutoActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either hook alone can hide the bar; the null check covers themes without an action bar.
        if ((!shouldShowToolbar() || isTitleBarHidden()) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected boolean isTitleBarHidden() {
        return false;
    }

    protected void showLoading() {
        // A dialog cannot be attached to a finishing or destroyed activity, so the call is
        // skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Created once and reused, so a repeated call while it is showing does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "请稍等...");
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        // Safe to call before any showLoading, since the dialog may not exist yet.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left as is.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called for a confirmed (or cancelled) action; screens override it.
     */
    protected void onAction(boolean isConfirm) {
    }
}
