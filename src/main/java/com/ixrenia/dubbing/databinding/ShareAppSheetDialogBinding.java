/*
 * Binds the share_app_sheet_dialog layout, whose root is a LinearLayout holding two LinearLayout
 * rows looked up by lo_share_qq and lo_share_wechat. inflate builds the tree and calls bind. bind
 * returns a binding only when both rows are found and otherwise throws a NullPointerException
 * naming the missing id.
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

public final class ShareAppSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loShareQq;

  @NonNull
  public final LinearLayout loShareWechat;

  private ShareAppSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loShareQq, @NonNull LinearLayout loShareWechat) {
    this.rootView = rootView;
    this.loShareQq = loShareQq;
    this.loShareWechat = loShareWechat;
  }

  /**
   * Returns LinearLayout rather than View, so callers get the typed root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareAppSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareAppSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens below when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.share_app_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareAppSheetDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.lo_share_qq;
      LinearLayout loShareQq = rootView.findViewById(id);
      if (loShareQq == null) {
        break missingId;
      }

      id = R.id.lo_share_wechat;
      LinearLayout loShareWechat = rootView.findViewById(id);
      if (loShareWechat == null) {
        break missingId;
      }

      // Unlike the RelativeLayout-rooted bindings, this cast needs the root to be a LinearLayout.
      return new ShareAppSheetDialogBinding((LinearLayout) rootView, loShareQq, loShareWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
