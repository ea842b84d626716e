/*
 * Binds the item_host layout: bind looks up ten required child views by id under a RelativeLayout
 * root and keeps them in public final fields, so callers reach them without further lookups. Both
 * inflate overloads build the view tree from R.layout.item_host and then hand it to bind. bind
 * either returns a fully populated binding or throws, naming the first id it could not find.
 * Instances come only from bind, so every field is non-null once an instance exists.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

public final class ItemHostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btSelectHost;

  @NonNull
  public final ImageView ivEmotion;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout loDefault;

  @NonNull
  public final RelativeLayout loHost;

  /**
   * Holds the RecyclerView found under R.id.rcv_emotions; this binding sets no adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rcvEmotions;

  @NonNull
  public final TextView tvEmotions;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvHostIntro;

  @NonNull
  public final TextView tvItemEmotion;

  /**
   * Private, so bind is the only path that creates an instance, and its null checks always run
   * first.
   */
  private ItemHostBinding(@NonNull RelativeLayout rootView, @NonNull Button btSelectHost,
      @NonNull ImageView ivEmotion, @NonNull ImageView ivLogo, @NonNull RelativeLayout loDefault,
      @NonNull RelativeLayout loHost, @NonNull RecyclerView rcvEmotions,
      @NonNull TextView tvEmotions, @NonNull TextView tvHost, @NonNull TextView tvHostIntro,
      @NonNull TextView tvItemEmotion) {
    this.rootView = rootView;
    this.btSelectHost = btSelectHost;
    this.ivEmotion = ivEmotion;
    this.ivLogo = ivLogo;
    this.loDefault = loDefault;
    this.loHost = loHost;
    this.rcvEmotions = rcvEmotions;
    this.tvEmotions = tvEmotions;
    this.tvHost = tvHost;
    this.tvHostIntro = tvHostIntro;
    this.tvItemEmotion = tvItemEmotion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_host, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHostBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in this fixed order and stop at the first miss. For example, if bt_select_host
    // is found but iv_emotion is not, id still holds R.id.iv_emotion when the block is left, so
    // that id is the one reported.
    missingId: {
      id = R.id.bt_select_host;
      Button btSelectHost = rootView.findViewById(id);
      if (btSelectHost == null) {
        break missingId;
      }

      id = R.id.iv_emotion;
      ImageView ivEmotion = rootView.findViewById(id);
      if (ivEmotion == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.lo_default;
      RelativeLayout loDefault = rootView.findViewById(id);
      if (loDefault == null) {
        break missingId;
      }

      id = R.id.lo_host;
      RelativeLayout loHost = rootView.findViewById(id);
      if (loHost == null) {
        break missingId;
      }

      id = R.id.rcv_emotions;
      RecyclerView rcvEmotions = rootView.findViewById(id);
      if (rcvEmotions == null) {
        break missingId;
      }

      id = R.id.tv_emotions;
      TextView tvEmotions = rootView.findViewById(id);
      if (tvEmotions == null) {
        break missingId;
      }

      id = R.id.tv_host;
      TextView tvHost = rootView.findViewById(id);
      if (tvHost == null) {
        break missingId;
      }

      id = R.id.tv_host_intro;
      TextView tvHostIntro = rootView.findViewById(id);
      if (tvHostIntro == null) {
        break missingId;
      }

      id = R.id.tv_item_emotion;
      TextView tvItemEmotion = rootView.findViewById(id);
      if (tvItemEmotion == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new ItemHostBinding((RelativeLayout) rootView, btSelectHost, ivEmotion, ivLogo,
          loDefault, loHost, rcvEmotions, tvEmotions, tvHost, tvHostIntro, tvItemEmotion);
    }
    // getResourceName turns the numeric id into its readable name, in package:type/entry form, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
