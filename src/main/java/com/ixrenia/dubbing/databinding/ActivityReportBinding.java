/*
 * Wraps the inflated report layout and exposes its content field and submit button as final
 * fields, so callers reach them without further lookups. Both inflate overloads build the tree and
 * pass its root to bind. bind finds each child by id and throws on the first one absent.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

/**
 * Binds activity_report: the report text and its submit button.
 */
public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText etContent;

  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull Button btSubmit,
      @NonNull EditText etContent) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etContent = etContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps bind working on the layout's own
    // root, since an attaching inflate returns the parent instead. The parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bt_submit;
      Button btSubmit = rootView.findViewById(id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      // Reached only when both views were found. The cast requires the layout root to be a
      // LinearLayout, otherwise it throws ClassCastException.
      return new ActivityReportBinding((LinearLayout) rootView, btSubmit, etContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
