/*
 * Binds the layout_nb_loading_dialog layout, exposing a ProgressBar and a message TextView under a
 * RelativeLayout root. inflate builds the tree from R.layout.layout_nb_loading_dialog and passes
 * it to bind. bind returns a binding only when both views are found and otherwise throws, naming
 * the missing id.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

public final class LayoutNbLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pgLoading;

  /**
   * The tv_dialog_message id is also used by the other dialog layouts, but findViewById searches
   * only this root's subtree, so the lookup finds this layout's view.
   */
  @NonNull
  public final TextView tvDialogMessage;

  private LayoutNbLoadingDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pgLoading, @NonNull TextView tvDialogMessage) {
    this.rootView = rootView;
    this.pgLoading = pgLoading;
    this.tvDialogMessage = tvDialogMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNbLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNbLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nb_loading_dialog, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation so the returned root is this layout's own view;
      // parent must not be null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNbLoadingDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // pg_loading is checked first, so when both views are missing the message reports
      // pg_loading.
      id = R.id.pg_loading;
      ProgressBar pgLoading = rootView.findViewById(id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = rootView.findViewById(id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      return new LayoutNbLoadingDialogBinding((RelativeLayout) rootView, pgLoading,
          tvDialogMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
