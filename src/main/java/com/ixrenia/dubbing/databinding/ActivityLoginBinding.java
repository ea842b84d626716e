/*
 * Binds the login layout's views to typed fields. inflate inflates the layout and passes it to
 * bind, which looks up each required view by id in a fixed order and builds the binding only when
 * every one is found. Callers use getRoot as the content view and reach the buttons, checkbox and
 * text fields through the public final fields.
 */
package com.ixrenia.dubbing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrenia.dubbing.R;

/**
 * Binds activity_login: the mail and password fields, the agreement box and the four login buttons.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btEmailLogin;

  @NonNull
  public final Button btOtherLogin;

  @NonNull
  public final Button btQqLogin;

  @NonNull
  public final Button btWechatLogin;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView tvStatement;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btEmailLogin,
      @NonNull Button btOtherLogin, @NonNull Button btQqLogin, @NonNull Button btWechatLogin,
      @NonNull CheckBox cbAgree, @NonNull EditText email, @NonNull EditText password,
      @NonNull TextView tvStatement) {
    this.rootView = rootView;
    this.btEmailLogin = btEmailLogin;
    this.btOtherLogin = btOtherLogin;
    this.btQqLogin = btQqLogin;
    this.btWechatLogin = btWechatLogin;
    this.cbAgree = cbAgree;
    this.email = email;
    this.password = password;
    this.tvStatement = tvStatement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same LinearLayout that bind cast from the view it was given.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against and
    // are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added by hand below, so the view passed to bind is the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups stop at the first view that is not found, so only that first id is ever reported,
    // even when several are absent.
    missingId: {
      id = R.id.bt_email_login;
      // findViewById searches rootView's whole subtree, so each view may sit at any depth in the
      // layout.
      Button btEmailLogin = rootView.findViewById(id);
      if (btEmailLogin == null) {
        break missingId;
      }

      id = R.id.bt_other_login;
      Button btOtherLogin = rootView.findViewById(id);
      if (btOtherLogin == null) {
        break missingId;
      }

      id = R.id.bt_qq_login;
      Button btQqLogin = rootView.findViewById(id);
      if (btQqLogin == null) {
        break missingId;
      }

      id = R.id.bt_wechat_login;
      Button btWechatLogin = rootView.findViewById(id);
      if (btWechatLogin == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      TextView tvStatement = rootView.findViewById(id);
      if (tvStatement == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, btEmailLogin, btOtherLogin,
          btQqLogin, btWechatLogin, cbAgree, email, password, tvStatement);
    }
    // Turns the int id into readable text in the package:id/name form, for example
    // <package>:id/cb_agree when the checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with that name when the layout no longer matches the fields this binding expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
