/*
 * Binds the share_history_sheet_dialog layout: a LinearLayout root with three LinearLayout
 * children found by lo_cancel, lo_delete and lo_edit_again. Both inflate overloads end in bind.
 * bind looks up the three ids in that order and returns a binding holding all of them, or throws,
 * naming the first that is missing.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

public final class ShareHistorySheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These fields are view references only; this class attaches no click listeners to the rows.
   */
  @NonNull
  public final LinearLayout loCancel;

  @NonNull
  public final LinearLayout loDelete;

  @NonNull
  public final LinearLayout loEditAgain;

  private ShareHistorySheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loCancel, @NonNull LinearLayout loDelete,
      @NonNull LinearLayout loEditAgain) {
    this.rootView = rootView;
    this.loCancel = loCancel;
    this.loDelete = loDelete;
    this.loEditAgain = loEditAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareHistorySheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareHistorySheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_history_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareHistorySheetDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // If lo_cancel exists but lo_delete does not, the second check breaks out and the message
    // names R.id.lo_delete; lo_edit_again is then never looked up.
    missingId: {
      id = R.id.lo_cancel;
      LinearLayout loCancel = rootView.findViewById(id);
      if (loCancel == null) {
        break missingId;
      }

      id = R.id.lo_delete;
      LinearLayout loDelete = rootView.findViewById(id);
      if (loDelete == null) {
        break missingId;
      }

      id = R.id.lo_edit_again;
      LinearLayout loEditAgain = rootView.findViewById(id);
      if (loEditAgain == null) {
        break missingId;
      }

      return new ShareHistorySheetDialogBinding((LinearLayout) rootView, loCancel, loDelete,
          loEditAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
