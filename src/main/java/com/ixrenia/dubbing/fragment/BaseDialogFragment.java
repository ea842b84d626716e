/*
 * Provides a DialogFragment base that gives subclasses a full-screen loading dialog, soft-keyboard
 * helpers, toasts, a network check and a message handler for UI work. The loading dialog is built
 * in onCreate, so showLoading and dismissLoading depend on that having run; both return early when
 * the host activity is missing, finishing or destroyed. Messages sent through the send helpers go
 * to uiHandler, which holds the fragment only weakly and forwards each message to handleUiMessage,
 * an empty hook that subclasses override. onDestroy closes a loading dialog that is still showing.
 */
package com.ixrenia.dubbing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixrenia.dubbing.view.LoadingDialog;
import com.ixrenia.pluto.util.NetworkUtils;

import java.lang.ref.WeakReference;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Defaults to true and is only read and written through isStatistics and setStatistics in this
     * class.
     */
    private boolean statistics = true;
    protected LoadingDialog loadingDialog; // 全屏加载中界面
    /**
     * Taken from the runtime class, so each subclass gets its own simple name rather than this
     * base class name.
     */
    protected String tag = this.getClass().getSimpleName();
    private Toast toast = null;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment, and messages are delivered on that thread.
     */
    protected Handler uiHandler = new UiHandler(this);

    /**
     * Needs getActivity() to return the host, which is why onCreate calls it. Because the dialog
     * is not cancelable, the back key does not close it, and only dismissLoading or onDestroy hide
     * it.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity(), "请稍等...");
        loadingDialog.setCancelable(false);
        loadingDialog.setShowMessage(true);
    }

    /**
     * 关闭全屏加载框
     */
    protected void dismissLoading() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // Relies on loadingDialog having been created in onCreate. The isShowing check makes
        // repeated calls harmless.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the activity's currently focused view. When no view has
        // focus, nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 返回网络连接状态，true是联网，false是未联网
     *
     * @return boolean
     */
    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(getContext());
    }

    public boolean isStatistics() {
        return statistics;
    }

    protected Message obtainUiMessage() {
        return uiHandler.obtainMessage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that runs before onCreate built the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void removeUiMessage(int what) {
        uiHandler.removeMessages(what);
    }

    protected void sendEmptyUiMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyUiMessageDelayed(int what, long delay) {
        uiHandler.sendEmptyMessageDelayed(what, delay);
    }

    protected void sendUiMessage(Message msg) {
        uiHandler.sendMessage(msg);
    }

    protected void sendUiMessageDelayed(Message msg, long delay) {
        uiHandler.sendMessageDelayed(msg, delay);
    }

    public void setStatistics(boolean statistics) {
        this.statistics = statistics;
    }

    /**
     * 显示全屏加载框
     */
    protected void showLoading() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already up
     * hides it.
     */
    protected void showSoftInput() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void showToast(final String msg) {
        // When the fragment is detached, the toast is dropped without any message.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(final int strRes) {
        showToast(getString(strRes));
    }

    /**
     * Empty by default. Subclasses override it to react to the what codes they send through the
     * helpers above.
     */
    public void handleUiMessage(Message msg) {
    }

    /**
     * Being a static nested class, it holds no hidden reference to the fragment. The weak
     * reference lets the fragment be collected while messages are still queued, and any message
     * that arrives after that is dropped.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<BaseDialogFragment> fragmentWeakReference;

        public UiHandler(BaseDialogFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().handleUiMessage(msg);
            }
        }
    }

}
