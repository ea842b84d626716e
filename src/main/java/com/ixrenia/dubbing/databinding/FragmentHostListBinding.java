/*
 * Binds the host list layout, exposing its close TextView and its RecyclerView rvHost. inflate
 * builds the tree from fragment_host_list and defers to bind. bind returns a binding only when
 * both ids resolve, and otherwise throws NullPointerException naming the first missing one.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

/**
 * Binds fragment_host_list: the voice list and its close button.
 */
public final class FragmentHostListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final RecyclerView rvHost;

  private FragmentHostListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull RecyclerView rvHost) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvHost = rvHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places getRoot() in the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_host_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rv_host;
      RecyclerView rvHost = rootView.findViewById(id);
      if (rvHost == null) {
        break missingId;
      }

      // Reached with both views found. The root must be a LinearLayout for this cast, or
      // ClassCastException is thrown.
      return new FragmentHostListBinding((LinearLayout) rootView, btnClose, rvHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
