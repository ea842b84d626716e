/*
 * Binds the layout_dialog layout, exposing its title and message TextViews, two Buttons and a
 * LinearLayout under a RelativeLayout root as public final fields. inflate builds the tree from
 * R.layout.layout_dialog and delegates to bind. bind checks each required id in turn and either
 * returns a complete binding or throws a NullPointerException naming the first missing id.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

public final class LayoutDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Left and right buttons are looked up by separate ids, so the layout must define both or bind
   * throws, even if a dialog shows only one.
   */
  @NonNull
  public final Button btDialogLeft;

  @NonNull
  public final Button btDialogRight;

  @NonNull
  public final LinearLayout loBottom;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  private LayoutDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btDialogLeft,
      @NonNull Button btDialogRight, @NonNull LinearLayout loBottom,
      @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btDialogLeft = btDialogLeft;
    this.btDialogRight = btDialogRight;
    this.loBottom = loBottom;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the inflated root as the return value; inflating
    // with attach true would return the parent instead, and bind must receive this layout's own
    // root.
    View root = inflater.inflate(R.layout.layout_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The first failed lookup leaves id holding that view's id. For instance, a layout lacking
    // lo_bottom breaks out after both buttons were found, with id equal to R.id.lo_bottom.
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

      id = R.id.lo_bottom;
      LinearLayout loBottom = rootView.findViewById(id);
      if (loBottom == null) {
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

      return new LayoutDialogBinding((RelativeLayout) rootView, btDialogLeft, btDialogRight,
          loBottom, tvDialogMessage, tvDialogTitle);
    }
    // Reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
