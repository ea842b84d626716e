/*
 * Binds the share_insert_time_sheet_dialog layout: a LinearLayout root with five LinearLayout
 * children, namely lo02s, lo05s, lo1s, lo2s and a lo_cancel row. inflate builds the tree from
 * R.layout.share_insert_time_sheet_dialog and delegates to bind. bind checks the five ids in
 * declaration order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first missing id.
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

public final class ShareInsertTimeSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These four fields carry no value of their own; each is just the LinearLayout found under its
   * lo_ id.
   */
  @NonNull
  public final LinearLayout lo02s;

  @NonNull
  public final LinearLayout lo05s;

  @NonNull
  public final LinearLayout lo1s;

  @NonNull
  public final LinearLayout lo2s;

  @NonNull
  public final LinearLayout loCancel;

  private ShareInsertTimeSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lo02s, @NonNull LinearLayout lo05s, @NonNull LinearLayout lo1s,
      @NonNull LinearLayout lo2s, @NonNull LinearLayout loCancel) {
    this.rootView = rootView;
    this.lo02s = lo02s;
    this.lo05s = lo05s;
    this.lo1s = lo1s;
    this.lo2s = lo2s;
    this.loCancel = loCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareInsertTimeSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareInsertTimeSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind receives the inflated root, not the parent, which is why attaching is a separate
    // addView step.
    View root = inflater.inflate(R.layout.share_insert_time_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareInsertTimeSheetDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.lo_02s;
      LinearLayout lo02s = rootView.findViewById(id);
      if (lo02s == null) {
        break missingId;
      }

      id = R.id.lo_05s;
      LinearLayout lo05s = rootView.findViewById(id);
      if (lo05s == null) {
        break missingId;
      }

      id = R.id.lo_1s;
      LinearLayout lo1s = rootView.findViewById(id);
      if (lo1s == null) {
        break missingId;
      }

      id = R.id.lo_2s;
      LinearLayout lo2s = rootView.findViewById(id);
      if (lo2s == null) {
        break missingId;
      }

      // lo_cancel is checked last, so a layout lacking both lo_02s and lo_cancel reports lo_02s.
      id = R.id.lo_cancel;
      LinearLayout loCancel = rootView.findViewById(id);
      if (loCancel == null) {
        break missingId;
      }

      return new ShareInsertTimeSheetDialogBinding((LinearLayout) rootView, lo02s, lo05s, lo1s,
          lo2s, loCancel);
    }
    // The thrown message carries the readable resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
