/*
 * Binds the VIP setting screen: a user id field, a back icon and five buttons, btClearVip plus the
 * four btSetVip buttons. inflate creates the tree from activity_vip_set and passes its root to
 * bind. bind looks up the seven children by id in a fixed order and returns a binding only when
 * every one exists. Otherwise a NullPointerException names the first absent id.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

/**
 * Binds activity_vip_set: the user id field, the back icon and the five VIP buttons.
 */
public final class ActivityVipSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btClearVip;

  @NonNull
  public final Button btSetVipForever;

  @NonNull
  public final Button btSetVipMonth;

  @NonNull
  public final Button btSetVipToday;

  @NonNull
  public final Button btSetVipYear;

  @NonNull
  public final EditText etUserId;

  @NonNull
  public final ImageView ivBack;

  private ActivityVipSetBinding(@NonNull LinearLayout rootView, @NonNull Button btClearVip,
      @NonNull Button btSetVipForever, @NonNull Button btSetVipMonth,
      @NonNull Button btSetVipToday, @NonNull Button btSetVipYear, @NonNull EditText etUserId,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.btClearVip = btClearVip;
    this.btSetVipForever = btSetVipForever;
    this.btSetVipMonth = btSetVipMonth;
    this.btSetVipToday = btSetVipToday;
    this.btSetVipYear = btSetVipYear;
    this.etUserId = etUserId;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, so bind always gets the
    // layout root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_vip_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipSetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookups run in this order, so if several views are absent the exception names
      // whichever comes first here, starting with bt_clear_vip.
      id = R.id.bt_clear_vip;
      Button btClearVip = rootView.findViewById(id);
      if (btClearVip == null) {
        break missingId;
      }

      id = R.id.bt_set_vip_forever;
      Button btSetVipForever = rootView.findViewById(id);
      if (btSetVipForever == null) {
        break missingId;
      }

      id = R.id.bt_set_vip_month;
      Button btSetVipMonth = rootView.findViewById(id);
      if (btSetVipMonth == null) {
        break missingId;
      }

      id = R.id.bt_set_vip_today;
      Button btSetVipToday = rootView.findViewById(id);
      if (btSetVipToday == null) {
        break missingId;
      }

      id = R.id.bt_set_vip_year;
      Button btSetVipYear = rootView.findViewById(id);
      if (btSetVipYear == null) {
        break missingId;
      }

      id = R.id.et_user_id;
      EditText etUserId = rootView.findViewById(id);
      if (etUserId == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // All seven views were found. The root must be a LinearLayout for this cast to succeed.
      return new ActivityVipSetBinding((LinearLayout) rootView, btClearVip, btSetVipForever,
          btSetVipMonth, btSetVipToday, btSetVipYear, etUserId, ivBack);
    }
    // Reached only by a break, with id holding the first missing view's id. getResourceName turns
    // that id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
