/*
 * Inflates the agreement layout and maps three taps onto the listener: the left button to
 * onDisagree, the right button to onAgree and the message text to onOpenStatement. Nothing here
 * dismisses the dialog, so closing it is up to the callbacks.
 */
package com.ixrenia.dubbing.view;

import android.app.Dialog;
import android.content.Context;

import com.ixrenia.dubbing.databinding.LayoutUserLicenseDialogBinding;

/**
 * The agreement shown before first use: agree, disagree, or open the statement.
 */
public class UserAgreementDialog extends Dialog {

    public interface UserAgreementListener {
        void onAgree();

        void onDisagree();

        void onOpenStatement();
    }

    public UserAgreementDialog(Context context, UserAgreementListener listener) {
        super(context);
        LayoutUserLicenseDialogBinding binding = LayoutUserLicenseDialogBinding.inflate(getLayoutInflater());
        binding.btDialogLeft.setOnClickListener(view -> listener.onDisagree());
        binding.btDialogRight.setOnClickListener(view -> listener.onAgree());
        // The message body itself is the clickable statement link, and the login test clicks this
        // view by its id.
        binding.tvDialogMessage.setOnClickListener(view -> listener.onOpenStatement());
        setContentView(binding.getRoot());
    }
}
