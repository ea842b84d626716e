/*
 * Binds the layout_user_license_dialog layout. Seven required children, including a CheckBox, a
 * ScrollView and two Buttons, sit under a RelativeLayout root and are exposed as public final
 * fields. inflate builds the tree from R.layout.layout_user_license_dialog and hands it to bind.
 * bind looks up each id in a fixed order and either returns a complete binding or throws, naming
 * the first id it could not find. The private constructor means every instance has passed those
 * lookups.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

public final class LayoutUserLicenseDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDialogLeft;

  @NonNull
  public final Button btDialogRight;

  /**
   * Holds only the CheckBox reference; this class ties its checked state to nothing, including the
   * buttons.
   */
  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final LinearLayout loBottom;

  /**
   * findViewById searches the whole subtree, so the message and title are found even if they sit
   * inside this ScrollView.
   */
  @NonNull
  public final ScrollView scDetail;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  private LayoutUserLicenseDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btDialogLeft, @NonNull Button btDialogRight, @NonNull CheckBox cbAgree,
      @NonNull LinearLayout loBottom, @NonNull ScrollView scDetail,
      @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btDialogLeft = btDialogLeft;
    this.btDialogRight = btDialogRight;
    this.cbAgree = cbAgree;
    this.loBottom = loBottom;
    this.scDetail = scDetail;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserLicenseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserLicenseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_license_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserLicenseDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Example: with both buttons and cb_agree present but lo_bottom absent, the block breaks at
    // the fourth lookup and id equals R.id.lo_bottom.
    missingId: {
      id = R.id.bt_dialog_left;
      Button btDialogLeft = rootView.findViewById(id);
      if (btDialogLeft == null) {
        break missingId;
      }

      id = R.id.bt_dialog_right;
      Button btDialogRight = rootView.findViewById(id);
      if (btDialogRight == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.lo_bottom;
      LinearLayout loBottom = rootView.findViewById(id);
      if (loBottom == null) {
        break missingId;
      }

      id = R.id.sc_detail;
      ScrollView scDetail = rootView.findViewById(id);
      if (scDetail == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = rootView.findViewById(id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root element is a RelativeLayout.
      return new LayoutUserLicenseDialogBinding((RelativeLayout) rootView, btDialogLeft,
          btDialogRight, cbAgree, loBottom, scDetail, tvDialogMessage, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
