/*
 * Wraps the root RelativeLayout of the item_history_foot layout. The layout has no child views
 * with ids to look up, so binding only checks and casts the root. Both inflate overloads end in
 * bind, and the instance exposes that root only through getRoot.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

public final class ItemHistoryFootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemHistoryFootBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets it supply layout params from the root's attributes,
    // yet still returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_history_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryFootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHistoryFootBinding((RelativeLayout) rootView);
  }
}
