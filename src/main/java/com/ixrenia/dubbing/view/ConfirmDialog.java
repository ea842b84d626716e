/*
 * Builds a two-button confirmation dialog from a view-binding layout. The constructor fills the
 * title and message and hides the left button when its text is null. It then sends a left tap to
 * onCancel and a right tap to onConfirm.
 */
package com.ixrenia.dubbing.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixrenia.dubbing.databinding.LayoutDialogBinding;

/**
 * A title, a message, and two buttons: left cancels, right confirms. A null left text hides the
 * left button.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, String title, String message, String left, String right,
                         ConfirmDialogListener listener) {
        super(context);
        LayoutDialogBinding binding = LayoutDialogBinding.inflate(getLayoutInflater());
        binding.tvDialogTitle.setText(title);
        binding.tvDialogMessage.setText(message);
        if (left == null) {
            binding.btDialogLeft.setVisibility(View.GONE);
        } else {
            binding.btDialogLeft.setText(left);
        }
        binding.btDialogRight.setText(right);
        // Neither click handler dismisses the dialog, so closing it is left to the listener's
        // callbacks.
        binding.btDialogLeft.setOnClickListener(view -> listener.onCancel());
        binding.btDialogRight.setOnClickListener(view -> listener.onConfirm());
        setContentView(binding.getRoot());
    }
}
