/*
 * Shows a loading layout with a message line, and keeps the binding in a field so the message can
 * be hidden or shown again after construction.
 */
package com.ixrenia.dubbing.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixrenia.dubbing.databinding.LayoutNbLoadingDialogBinding;

public class LoadingDialog extends Dialog {

    private final LayoutNbLoadingDialogBinding binding;

    public LoadingDialog(Context context, String message) {
        super(context);
        binding = LayoutNbLoadingDialogBinding.inflate(getLayoutInflater());
        binding.tvDialogMessage.setText(message);
        setContentView(binding.getRoot());
    }

    public void setShowMessage(boolean showMessage) {
        // GONE rather than INVISIBLE removes the message from the layout as well as from view.
        binding.tvDialogMessage.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }
}
