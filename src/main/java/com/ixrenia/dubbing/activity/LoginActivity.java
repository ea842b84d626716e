/*
 * Signs a user in by e-mail, QQ, WeChat or as a guest and, on a successful server reply, stores
 * the returned user and opens MainActivity. Each button first requires the agreement checkbox,
 * records the chosen mode in loginMode and calls onAction, which dispatches to the matching login
 * method. The e-mail and guest paths build the user locally. The QQ and WeChat paths first fetch a
 * profile through the UMeng share SDK, whose result comes back through onActivityResult, and pass
 * it to submitThirdPartyLogin. Every path posts a login request through LogicManager, and
 * handleUiMessage handles the reply.
 */
package com.ixrenia.dubbing.activity;

import app.dubbing.data.ToastUtils;
import app.dubbing.data.UserManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.databinding.ActivityLoginBinding;
import com.ixrenia.dubbing.logic.LoginParam;
import com.ixrenia.dubbing.model.User;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;
import com.ixrenia.pluto.util.LogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class LoginActivity extends BaseActivity {

    /**
     * Values stored in loginMode and compared in onAction. The field starts at 0, which matches
     * none of them, so onAction does nothing until a button has set a mode.
     */
    private static final int MODE_EMAIL = 1;
    private static final int MODE_WECHAT = 2;
    private static final int MODE_QQ = 3;
    private static final int MODE_OTHER = 4;

    // UI references.
    private ActivityLoginBinding binding;
    /**
     * Set by each click or editor action just before onAction runs. submitThirdPartyLogin reads it
     * again after the asynchronous authorization returns, to choose the userId rule and the
     * loginType.
     */
    private int loginMode;

    /**
     * Validates both fields and, only if both pass, builds the user and posts an e-mail login.
     * Every failing check sets its field's error and marks cancel, so all problems show at once
     * rather than stopping at the first.
     */
    private void loginWithEmail() {
        // Reset errors.
        binding.email.setError(null);
        binding.password.setError(null);

        // Store values at the time of the login attempt.
        String email = binding.email.getText().toString();
        String password = binding.password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password)) {
            binding.password.setError(getString(R.string.error_field_required));
            focusView = binding.password;
            cancel = true;
        }

        // Only a non-empty password reaches the length rule, so an empty one gets just the
        // "required" error, not both.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            binding.password.setError(getString(R.string.error_invalid_password));
            focusView = binding.password;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.email.setError(getString(R.string.error_field_required));
            focusView = binding.email;
            cancel = true;
        } else if (!isEmailValid(email)) {
            binding.email.setError(getString(R.string.error_invalid_email));
            focusView = binding.email;
            cancel = true;
        }

        if (!cancel) {
            // A stored user keeps its openid and userId; otherwise new ids are made. The random
            // UUID loses its dashes to give a 32-character openid, and userId is its first 8
            // characters. For example, "1b4e28ba-2fa1-..." gives openid "1b4e28ba2fa1..." and
            // userId "1b4e28ba".
            User user = UserManager.getUser();
            if (user == null) {
                user = new User();
                user.openid = ("" + UUID.randomUUID()).replace("-", "");
                user.userId = user.openid.substring(0, 8);
            }
            // The e-mail doubles as the username, and this path always sets the same bundled
            // avatar and sex 1.
            user.email = email;
            user.username = email;
            user.password = password;
            user.avatar = "file:///android_asset/avatar.png";
            user.sex = 1;

            showLoading();
            // The reply reaches mUiHandler and is handled in handleUiMessage under
            // LoginParam.WHAT. Username and password are URL-encoded here, while email is sent as
            // typed.
            new LogicManager(mUiHandler, Result.class,
                    LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                    .setParamClass(LoginParam.class)
                    .setParam("userId", user.userId)
                    .setParam("username", URLEncoder.encode(user.username))
                    .setParam("password", URLEncoder.encode(user.password))
                    .setParam("email", user.email)
                    .setParam("phone", "android")
                    .setParam("from", "app_notebook")
                    .setParam("phone", URLEncoder.encode(Build.MODEL))
                    .setParam("phone_vserion", Build.VERSION.RELEASE)
                    .setParam("gender", user.sex)
                    .setParam("openid", user.openid)
                    .setParam("avatar", user.avatar)
                    .setParam("loginType", "email")
                    .execute();

            StatService.onEvent(this, "user", user.username);
            // The user is saved locally as soon as the request is posted, before the server
            // answers. A successful reply later replaces it in handleUiMessage with the user the
            // server returns.
            UserManager.saveUser(user);
        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupListeners, because every listener reads views from
        // it.
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();
    }

    private void setupListeners() {
        binding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both the layout's login IME action and IME_NULL, which comes for example from a
                // hardware Enter key, start the same gated e-mail login as the button. Returning
                // true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    if (binding.cbAgree.isChecked()) {
                        loginMode = MODE_EMAIL;
                        onAction(true);
                    } else {
                        // The toast asks the user to tick that they have read the terms and
                        // policies; no login starts until the box is checked.
                        showToast("请勾选已阅读相关条款和政策");
                    }
                    return true;
                }
                return false;
            }
        });

        // Every login button follows the same order: the checkbox gate, then the mode, then
        // onAction.
        binding.btEmailLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.cbAgree.isChecked()) {
                    loginMode = MODE_EMAIL;
                    onAction(true);
                } else {
                    showToast("请勾选已阅读相关条款和政策");
                }
            }
        });

        binding.btQqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.cbAgree.isChecked()) {
                    loginMode = MODE_QQ;
                    onAction(true);
                } else {
                    showToast("请勾选已阅读相关条款和政策");
                }
            }
        });

        binding.btWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.cbAgree.isChecked()) {
                    loginMode = MODE_WECHAT;
                    onAction(true);
                } else {
                    showToast("请勾选已阅读相关条款和政策");
                }
            }
        });

        binding.btOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.cbAgree.isChecked()) {
                    loginMode = MODE_OTHER;
                    onAction(true);
                } else {
                    showToast("请勾选已阅读相关条款和政策");
                }
            }
        });

        binding.tvStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ApplicationStatementWebActivity.class));
            }
        });
    }

    /**
     * Passes if "@" appears anywhere, so "a@" is accepted and "abc" is rejected.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * Needs more than four characters: "abcd" fails and "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    /**
     * qq授权登录
     */
    private void loginWithQq() {
        // isNeedAuthOnGetUserInfo(true) makes the profile fetch go through authorization. The
        // config is set on the shared UMShareAPI instance before getPlatformInfo uses it.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this,
                SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA share_media, int i,
                                   Map<String, String> map) {

                // Profile values are read by key, so a missing gender or openid key gives null and
                // the equals or toLowerCase call throws. Gender "男" maps to 1 and any other value
                // to 2. The openid is lower-cased before it is used to derive userId.
                String name = map.get("name");
                String avatar = map.get("profile_image_url");
                String gender = map.get("gender");
                String openid = map.get("openid");
                User user = new User();
                user.gender = gender.equals("男") ? 1 : 2;
                user.username = name;
                user.avatar = avatar;
                user.openid = openid.toLowerCase();

                // This user carries only the profile fields; submitThirdPartyLogin merges them
                // into the stored user.
                submitThirdPartyLogin(user);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i,
                                Throwable throwable) {
                // Errors and cancellations only show a toast. No request is sent, and loginMode
                // keeps its value.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.author_failed), Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.author_cancel), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 微信授权登录
     */
    private void loginWithWechat() {
        // Same flow as loginWithQq but for WeChat; only submitThirdPartyLogin treats the openid
        // differently for this mode.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA share_media, int i,
                                   Map<String, String> map) {

                String name = map.get("name");
                String avatar = map.get("profile_image_url");
                String gender = map.get("gender");
                String openid = map.get("openid");
                User user = new User();
                user.gender = gender.equals("男") ? 1 : 2;
                user.username = name;
                user.avatar = avatar;
                user.openid = openid.toLowerCase();

                submitThirdPartyLogin(user);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i,
                                Throwable throwable) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.author_failed), Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.author_cancel), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Reuses the stored user's ids, or generates them as in loginWithEmail, and names the user
     * "yk" plus userId, so userId "1b4e28ba" gives "yk1b4e28ba". Unlike the e-mail path, nothing
     * is saved here; the user is stored only when handleUiMessage gets a successful reply.
     */
    private void loginAsGuest() {
        User user = UserManager.getUser();
        if (user == null) {
            user = new User();
            user.openid = ("" + UUID.randomUUID()).replace("-", "");
            user.userId = user.openid.substring(0, 8);
        }
        user.username = "yk" + user.userId;
        // This fixed password is sent unencoded, and it overwrites any password the stored user
        // had.
        user.password = "12345678";
        user.avatar = "file:///android_asset/avatar.png";
        user.gender = 1;

        StatService.onEvent(this, "user", user.username);
        String model = Build.MODEL;
        LogUtils.info("model", model);
        // email is whatever the stored user had, which is null for a newly created user. loginType
        // "guest" marks this path for the server.
        new LogicManager(mUiHandler, Result.class,
                LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                .setParamClass(LoginParam.class)
                .setParam("userId", user.userId)
                .setParam("username", URLEncoder.encode(user.username))
                .setParam("password", user.password)
                .setParam("email", user.email)
                .setParam("phone", URLEncoder.encode(model))
                .setParam("phone_vserion", Build.VERSION.RELEASE)
                .setParam("from", "app_notebook")
                .setParam("gender", user.gender)
                .setParam("openid", user.openid)
                .setParam("avatar", user.avatar)
                .setParam("loginType", "guest")
                .execute();

        showLoading();
    }

    /**
     * Merges a QQ or WeChat profile into the stored user, or into a new user with the fixed
     * password, and posts the login. For QQ, userId is the first 8 characters of the openid. For
     * WeChat, dashes are removed and characters 6 to 13 are taken, so "0123456789abcdefgh" gives
     * "6789abcd". An openid shorter than 8 characters (QQ) or 14 (WeChat) makes substring throw. A
     * stored user keeps its own password.
     */
    private void submitThirdPartyLogin(User netUser) {
        User user = UserManager.getUser();
        if (user == null) {
            user = new User();
            user.password = "12345678";
        }

        user.openid = netUser.openid;
        // Stays empty if loginMode is neither QQ nor WeChat; the userId is then left as it was.
        String loginType = "";

        if (loginMode == MODE_QQ) {
            user.userId = netUser.openid.substring(0, 8);
            loginType = "qq";
        } else if (loginMode == MODE_WECHAT) {
            user.userId = netUser.openid.replace("-", "").substring(6, 14);
            loginType = "wechat";
        }

        user.username = netUser.username;
        user.avatar = netUser.avatar;
        user.gender = netUser.gender;

        // Saved before the server replies, as in the e-mail path; a successful reply overwrites it
        // in handleUiMessage.
        UserManager.saveUser(user);

        StatService.onEvent(this, "user", user.username);

        String model = Build.MODEL;
        LogUtils.info("model", model);

        new LogicManager(mUiHandler, Result.class,
                LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                .setParamClass(LoginParam.class)
                .setParam("userId", user.userId)
                .setParam("username", URLEncoder.encode(user.username))
                .setParam("password", user.password)
                .setParam("email", user.email)
                .setParam("phone", URLEncoder.encode(model))
                .setParam("phone_vserion", Build.VERSION.RELEASE)
                .setParam("from", "app_dubbing")
                .setParam("gender", user.gender)
                .setParam("openid", user.openid)
                .setParam("avatar", user.avatar)
                .setParam("loginType", loginType)
                .execute();

        showLoading();
    }

    /**
     * Used by handleUiMessage to store the user the server returned.
     */
    private void saveUser(User user) {
        UserManager.saveUser(user);
    }

    /**
     * Runs after a button has set loginMode, and each mode leads to exactly one login method.
     */
    @Override
    protected void onAction(boolean isConfirm) {
        super.onAction(isConfirm);
        if (loginMode == MODE_EMAIL) {
            loginWithEmail();
        } else if (loginMode == MODE_QQ) {
            loginWithQq();
        } else if (loginMode == MODE_WECHAT) {
            loginWithWechat();
        } else if (loginMode == MODE_OTHER) {
            loginAsGuest();
        }
    }

    /**
     * Hides loading for every message, then handles only login replies. Result.content is turned
     * into a User by writing it to JSON and parsing that back as User; a null content becomes
     * "null", which parses to a null user and so shows the error toast. On success the user is
     * stored, MainActivity opens and this screen finishes. A failed result shows its errorMsg or a
     * fallback text, and a null result shows a network-error toast.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoading();

        if (msg.what == LoginParam.WHAT) {
            Result result = (Result) msg.obj;
            if (result != null) {
                if (result.success) {
                    User user = new Gson().fromJson(
                            new Gson().toJson(result.content), User.class);
                    LogUtils.info("loginuser", new Gson().toJson(user));
                    if (user != null) {
                        ToastUtils.show(this, getString(R.string.login_success));
                        saveUser(user);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        String errorMsg = result.errorMsg;
                        ToastUtils.show(this, errorMsg != null ? errorMsg : "错误10000");
                    }
                } else {
                    String errorMsg = result.errorMsg;
                    ToastUtils.show(this, errorMsg != null ? errorMsg : "错误10000");
                }
            } else {
                ToastUtils.show(this, "网络出错，请稍后再试");
            }
        }
    }

    /**
     * onActivityResult 获得授权结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.infoF("requestCode:%s", requestCode);
        LogUtils.infoF("resultCode:%s", resultCode);
        // Passes the result on to the UMeng share SDK, which needs it to finish QQ and WeChat
        // authorization and call the UMAuthListener set in getPlatformInfo.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }
}
