/*
 * Binds the history screen: a RelativeLayout root holding a delete-all TextView, an empty-state
 * LinearLayout and the history RecyclerView. bind looks the three up by id in that order and
 * returns a binding only when all are present. Otherwise the first missing id is named in a
 * NullPointerException.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

/**
 * Binds fragment_history: the list, the empty layout and the delete-all button.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout both here and in getRoot, so callers can use RelativeLayout methods
   * without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnDeleteAll;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvHistory;

  private FragmentHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnDeleteAll,
      @NonNull LinearLayout layoutEmpty, @NonNull RecyclerView rvHistory) {
    this.rootView = rootView;
    this.btnDeleteAll = btnDeleteAll;
    this.layoutEmpty = layoutEmpty;
    this.rvHistory = rvHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so bind receives the inflated root. The parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order decides which id the exception reports when more than one is missing:
      // btn_delete_all, then layout_empty, then rv_history.
      id = R.id.btn_delete_all;
      TextView btnDeleteAll = rootView.findViewById(id);
      if (btnDeleteAll == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = rootView.findViewById(id);
      if (rvHistory == null) {
        break missingId;
      }

      // layoutEmpty and rvHistory are both present in every binding; which of them is visible is
      // not set here.
      return new FragmentHistoryBinding((RelativeLayout) rootView, btnDeleteAll, layoutEmpty,
          rvHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
