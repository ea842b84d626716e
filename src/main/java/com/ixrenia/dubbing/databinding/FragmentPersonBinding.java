/*
 * Binds the person tab: an avatar ImageView, five TextViews (tvUsername, tvSlogan, tvVipBadge,
 * tvHistoryCount, tvRegisterDays) and seven LinearLayout rows, including loVipSetting and
 * loVipSettingGroup. The single inflate builds fragment_person and passes the root to bind. bind
 * resolves the thirteen children by id in a fixed order. It either returns a binding with every
 * field set or throws NullPointerException with the name of the first missing id.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

/**
 * Implements ViewBinding so getRoot can return the LinearLayout root. All thirteen child fields
 * are public, final and set once in the constructor.
 */
public final class FragmentPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loAbout;

  @NonNull
  public final LinearLayout loRate;

  @NonNull
  public final LinearLayout loContactQq;

  @NonNull
  public final LinearLayout loCommonSetting;

  @NonNull
  public final LinearLayout loShare;

  @NonNull
  public final LinearLayout loVipSetting;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * A separate view from loVipSetting, found through its own id lo_vip_setting_group; both must
   * exist for bind to succeed.
   */
  @NonNull
  public final LinearLayout loVipSettingGroup;

  @NonNull
  public final TextView tvHistoryCount;

  @NonNull
  public final TextView tvRegisterDays;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipBadge;

  /**
   * Private; bind is the only way to build one, after every argument has been checked non-null.
   */
  private FragmentPersonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loAbout,
      @NonNull LinearLayout loRate, @NonNull LinearLayout loContactQq,
      @NonNull LinearLayout loCommonSetting, @NonNull LinearLayout loShare,
      @NonNull LinearLayout loVipSetting, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout loVipSettingGroup, @NonNull TextView tvHistoryCount,
      @NonNull TextView tvRegisterDays, @NonNull TextView tvSlogan, @NonNull TextView tvUsername,
      @NonNull TextView tvVipBadge) {
    this.rootView = rootView;
    this.loAbout = loAbout;
    this.loRate = loRate;
    this.loContactQq = loContactQq;
    this.loCommonSetting = loCommonSetting;
    this.loShare = loShare;
    this.loVipSetting = loVipSetting;
    this.ivAvatar = ivAvatar;
    this.loVipSettingGroup = loVipSettingGroup;
    this.tvHistoryCount = tvHistoryCount;
    this.tvRegisterDays = tvRegisterDays;
    this.tvSlogan = tvSlogan;
    this.tvUsername = tvUsername;
    this.tvVipBadge = tvVipBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The class's sole inflate; callers with no container pass null and false. When attachToParent
   * is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the layout root, which bind needs; an
    // attaching inflate would return the parent.
    View root = inflater.inflate(R.layout.fragment_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The six row layouts are looked up first, then iv_avatar, lo_vip_setting_group and the five
      // TextViews. This order decides which id the exception names if several are missing.
      id = R.id.lo_about;
      LinearLayout loAbout = rootView.findViewById(id);
      if (loAbout == null) {
        break missingId;
      }

      id = R.id.lo_rate;
      LinearLayout loRate = rootView.findViewById(id);
      if (loRate == null) {
        break missingId;
      }

      id = R.id.lo_contact_qq;
      LinearLayout loContactQq = rootView.findViewById(id);
      if (loContactQq == null) {
        break missingId;
      }

      id = R.id.lo_common_setting;
      LinearLayout loCommonSetting = rootView.findViewById(id);
      if (loCommonSetting == null) {
        break missingId;
      }

      id = R.id.lo_share;
      LinearLayout loShare = rootView.findViewById(id);
      if (loShare == null) {
        break missingId;
      }

      id = R.id.lo_vip_setting;
      LinearLayout loVipSetting = rootView.findViewById(id);
      if (loVipSetting == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.lo_vip_setting_group;
      LinearLayout loVipSettingGroup = rootView.findViewById(id);
      if (loVipSettingGroup == null) {
        break missingId;
      }

      id = R.id.tv_history_count;
      TextView tvHistoryCount = rootView.findViewById(id);
      if (tvHistoryCount == null) {
        break missingId;
      }

      id = R.id.tv_register_days;
      TextView tvRegisterDays = rootView.findViewById(id);
      if (tvRegisterDays == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView tvSlogan = rootView.findViewById(id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_vip_badge;
      TextView tvVipBadge = rootView.findViewById(id);
      if (tvVipBadge == null) {
        break missingId;
      }

      // Every lookup succeeded; the layout root must be a LinearLayout for this cast.
      return new FragmentPersonBinding((LinearLayout) rootView, loAbout, loRate, loContactQq,
          loCommonSetting, loShare, loVipSetting, ivAvatar, loVipSettingGroup, tvHistoryCount,
          tvRegisterDays, tvSlogan, tvUsername, tvVipBadge);
    }
    // id still holds the view that failed, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
