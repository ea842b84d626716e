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
 * Binds fragment_person under short names: b about, c rate, d QQ contact, e common settings, f share,
 * g VIP settings, h avatar, m the VIP settings group, n history count, o days since registering,
 * q slogan, r user name, s VIP badge.
 */
public final class FragmentPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final LinearLayout c;

  @NonNull
  public final LinearLayout d;

  @NonNull
  public final LinearLayout e;

  @NonNull
  public final LinearLayout f;

  @NonNull
  public final LinearLayout g;

  @NonNull
  public final ImageView h;

  @NonNull
  public final LinearLayout m;

  @NonNull
  public final TextView n;

  @NonNull
  public final TextView o;

  @NonNull
  public final TextView q;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView s;

  private FragmentPersonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout b,
      @NonNull LinearLayout c, @NonNull LinearLayout d, @NonNull LinearLayout e,
      @NonNull LinearLayout f, @NonNull LinearLayout g, @NonNull ImageView h,
      @NonNull LinearLayout m, @NonNull TextView n, @NonNull TextView o, @NonNull TextView q,
      @NonNull TextView r, @NonNull TextView s) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.m = m;
    this.n = n;
    this.o = o;
    this.q = q;
    this.r = r;
    this.s = s;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonBinding d(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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
      id = R.id.lo_about;
      LinearLayout b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.lo_rate;
      LinearLayout c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      id = R.id.lo_contact_qq;
      LinearLayout d = rootView.findViewById(id);
      if (d == null) {
        break missingId;
      }

      id = R.id.lo_common_setting;
      LinearLayout e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.lo_share;
      LinearLayout f = rootView.findViewById(id);
      if (f == null) {
        break missingId;
      }

      id = R.id.lo_vip_setting;
      LinearLayout g = rootView.findViewById(id);
      if (g == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView h = rootView.findViewById(id);
      if (h == null) {
        break missingId;
      }

      id = R.id.lo_vip_setting_group;
      LinearLayout m = rootView.findViewById(id);
      if (m == null) {
        break missingId;
      }

      id = R.id.tv_history_count;
      TextView n = rootView.findViewById(id);
      if (n == null) {
        break missingId;
      }

      id = R.id.tv_register_days;
      TextView o = rootView.findViewById(id);
      if (o == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView q = rootView.findViewById(id);
      if (q == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView r = rootView.findViewById(id);
      if (r == null) {
        break missingId;
      }

      id = R.id.tv_vip_badge;
      TextView s = rootView.findViewById(id);
      if (s == null) {
        break missingId;
      }

      return new FragmentPersonBinding((LinearLayout) rootView, b, c, d, e, f, g, h, m, n, o, q, r,
          s);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
