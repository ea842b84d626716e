/*
 * Gives each tab fragment a non-cancelable loading dialog, toasts, a main-thread message handler
 * and a storage permission check. The dialog is created in onCreate, so showLoading and
 * dismissLoading are for use after that. Both skip their work when the activity is gone or
 * finishing. Messages sent to mUiHandler reach handleUiMessage, which subclasses override.
 */
package com.ixrenia.dubbing.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dubbing.core.data.PermissionUtils;

import com.ixrenia.dubbing.view.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * Base for the tabs: the Fragment twin of BaseDialogFragment, with the storage permission request
 * answered through onPermissionChecked.
 */
public class BaseFragment extends Fragment {
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are only
     * passed to super.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    protected LoadingDialog loadingDialog;
    /**
     * Runs on the main looper and holds the fragment weakly, so queued messages do not keep a
     * destroyed fragment in memory.
     */
    protected Handler mUiHandler = new UiHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity(), "请稍等...");
        // Not cancelable, so the back key does not close it; dismissLoading or onDestroy does.
        loadingDialog.setCancelable(false);
        loadingDialog.setShowMessage(true);
    }

    protected void showLoading() {
        // Showing a dialog over a destroyed or finishing activity fails, so the call is dropped in
        // that case.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still on screen so its window does not outlive the fragment.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideLoading() {
        dismissLoading();
    }

    public void showToast(final String msg) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty by default; UiHandler calls it only while the fragment is reachable and attached to an
     * activity.
     */
    public void handleUiMessage(Message msg) {
    }

    /**
     * Answers through onPermissionChecked: at once when the permission is already granted,
     * otherwise once the user has chosen.
     */
    protected void requestStoragePermission() {
        if (!PermissionUtils.needsStoragePermission(getActivity())) {
            onPermissionChecked(true);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty grantResults, as when the request is interrupted, counts as denied. Only
            // the first entry is read, since one permission is asked.
            onPermissionChecked(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Subclasses override this to continue or stop work that needs storage; the base version
     * ignores the result.
     */
    protected void onPermissionChecked(boolean result) {
    }

    private static class UiHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentWeakReference;

        UiHandler(BaseFragment fragment) {
            super(Looper.getMainLooper());
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseFragment fragment = fragmentWeakReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                fragment.handleUiMessage(msg);
            }
        }
    }
}
