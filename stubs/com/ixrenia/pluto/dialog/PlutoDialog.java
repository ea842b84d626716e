/*
 * Stand-in for the maker's framework (com.ixrenia.pluto, not served): a two-button dialog.
 */
package com.ixrenia.pluto.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class PlutoDialog extends AlertDialog {

    public interface PlutoDialogListener {
        void cancel();

        void confirm();
    }

    public PlutoDialog(Context context, int theme, String title, String message, String left, String right,
                       PlutoDialogListener listener) {
        super(context, theme);
        setTitle(title);
        setMessage(message);
        setButton(DialogInterface.BUTTON_NEGATIVE, left, (dialog, which) -> listener.cancel());
        setButton(DialogInterface.BUTTON_POSITIVE, right, (dialog, which) -> listener.confirm());
    }
}
