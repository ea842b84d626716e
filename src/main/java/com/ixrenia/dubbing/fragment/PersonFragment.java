/*
 * Shows the personal page: avatar, name, slogan, VIP badge, saved history count, and rows for
 * rating, QQ contact, sharing, about, common settings and VIP settings. refreshUserView fills the
 * views from the cached current user, wires every row's click listener and starts a network-only
 * user-info request. The reply reaches handleUiMessage, which copies the membership level into the
 * cached user, saves it and redraws the badge and the register-days text. The history count is
 * read on a background task and written on the main thread. The first refreshUserView clears
 * isFirstLoad, so onResume and setUserVisibleHint only refresh once the view has been set up.
 */
package com.ixrenia.dubbing.fragment;

import app.dubbing.data.FeatureFlags;
import app.dubbing.data.HistoryManager;
import app.dubbing.data.NetworkUtils;
import app.dubbing.core.data.ShareUtils;
import app.dubbing.data.TimeStamp;
import app.dubbing.data.UserManager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.activity.AboutActivity;
import com.ixrenia.dubbing.activity.CommonSettingActivity;
import com.ixrenia.dubbing.activity.VipSetActivity;
import com.ixrenia.dubbing.databinding.FragmentPersonBinding;
import com.ixrenia.dubbing.logic.GetUserInfoParam;
import com.ixrenia.dubbing.model.History;
import com.ixrenia.dubbing.model.User;
import com.ixrenia.dubbing.view.ConfirmDialog;
import com.ixrenia.pluto.dialog.PlutoDialog;
import com.ixrenia.pluto.logic.LogicManager;

import java.util.Date;
import java.util.List;

/**
 * Use the {@link PersonFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private FragmentPersonBinding binding;

    private String mParam1;
    private String mParam2;
    /**
     * Starts true and is cleared at the end of refreshUserView. While it is true, onResume and
     * setUserVisibleHint skip their refresh, because binding is only assigned in onCreateView and
     * may not exist yet.
     */
    private boolean isFirstLoad = true;

    /**
     * Created on first use in showShareDialog and reused afterwards. shareClickListener dismisses
     * it, which works because that listener is only attached to rows inside this sheet.
     */
    private BottomSheetDialog shareSheetDialog;
    /**
     * Replaced on every showVipDialog call, and any earlier instance still showing is dismissed
     * first.
     */
    private ConfirmDialog vipInfoDialog;
    /**
     * Rebuilt each time showQqContactDialog runs with the network available. Its own listener uses
     * it to close itself.
     */
    private PlutoDialog qqContactDialog;

    public PersonFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PersonFragment.
     */
    public static PersonFragment newInstance(String param1, String param2) {
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重写handleUiMessage方法
     * @param msg
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg == null) {
            return;
        }

        // Only the user-info reply is handled here. Any other what value falls through with no
        // effect.
        if (msg.what == GetUserInfoParam.WHAT) {
            if (msg.obj != null) {
                try {
                    User user = (User) msg.obj;
                    // Only isverify is copied from the reply onto the cached user, so the other
                    // cached fields, such as avatar and username, are kept.
                    User currentUser = UserManager.getCurrentUser();
                    // 更新会员状态
                    currentUser.isverify = user.isverify;
                    // Saving lets later refreshUserView calls, which read getCurrentUser, show the
                    // new level without another request.
                    UserManager.saveUser(currentUser);

                    // 刷新VIP状态显示
                    updateVipBadge(currentUser);

                    if (!TextUtils.isEmpty(user.registerTime)) {
                        long now = new Date().getTime();
                        // new Date(x).getTime() returns x unchanged, so time is simply
                        // registerTime parsed as a long. A non-numeric string throws
                        // NumberFormatException here.
                        long time = new Date(Long.parseLong(user.registerTime)).getTime();
                        // The number from TimeStamp.getElapsed is turned into text by
                        // concatenating it with an empty string.
                        binding.tvRegisterDays.setText("" + TimeStamp.getElapsed(now, time));
                    }
                } catch (Exception e) {
                    // A wrong obj type, a missing cached user or an unparsable registerTime all
                    // end here. The exception is printed and the rest of the update is skipped.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新VIP角标
     */
    public void updateVipBadge(User user) {
        // No user, 0 and -1 hide the badge and 1 to 4 show one letter. Any other value leaves the
        // visibility and text from the previous call as they were.
        int isverify = user != null ? user.isverify : 0;
        if (isverify == 0 || isverify == -1) {
            binding.tvVipBadge.setVisibility(View.GONE);
        } else if (isverify == 1) {
            binding.tvVipBadge.setVisibility(View.VISIBLE);
            binding.tvVipBadge.setText("月");
        } else if (isverify == 2) {
            binding.tvVipBadge.setVisibility(View.VISIBLE);
            binding.tvVipBadge.setText("年");
        } else if (isverify == 3) {
            // 永久会员显示"简"角标
            binding.tvVipBadge.setVisibility(View.VISIBLE);
            binding.tvVipBadge.setText("简");
        } else if (isverify == 4) {
            // 当日会员显示"日"角标
            binding.tvVipBadge.setVisibility(View.VISIBLE);
            binding.tvVipBadge.setText("日");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is not attached to container here, because the fragment returns its root and
        // the framework attaches it.
        binding = FragmentPersonBinding.inflate(inflater, container,
                false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first display is handled by onViewCreated. This branch only refreshes on later
        // resumes, and refreshUserView also sends the user-info request.
        if (!isFirstLoad) {
            // 刷新历史记录数量
            loadHistoryCount();
            // 刷新用户信息显示（昵称、头像等）
            refreshUserView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 刷新用户信息
        refreshUserView();
        // 加载历史记录数量
        loadHistoryCount();
    }

    /**
     * 页面可见时刷新数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the value just set, so the block runs only when the fragment becomes visible.
        if (getUserVisibleHint()) {
            if (!isFirstLoad) {
                // 刷新历史记录数量
                loadHistoryCount();
                // 刷新用户信息显示（昵称、头像等）
                refreshUserView();
                // 刷新vip的状态
                requestUserInfo();
            }
        }
    }


    /**
     * 刷新历史记录数量
     */
    private void loadHistoryCount() {
        // The history list is read in doInBackground, off the main thread. A null or empty list
        // returns null, and onPostExecute shows "0" for that. A list of 3 entries shows "3".
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                List<History> historyList = HistoryManager.getInstance().getHistoryList();
                if (historyList != null && !historyList.isEmpty()) {
                    return historyList;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A detached fragment has no activity, and the result is dropped in that case.
                if (getActivity() == null) {
                    return;
                }
                // onPostExecute already runs on the main thread, so runOnUiThread runs this block
                // at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            List historyList = (List)result;
                            binding.tvHistoryCount.setText(historyList.size() + "");
                        } else {
                            binding.tvHistoryCount.setText("0");
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * 刷新用户信息显示
     * 用户名可用时显示用户名，否则显示默认文案
     */
    private void refreshUserView() {
        // With no current user the default avatar, the default text and no VIP badge are shown.
        User user = UserManager.getCurrentUser();
        // A non-empty avatar URL is loaded through Glide and cropped to a circle. Otherwise the
        // bundled round logo is used.
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            // 头像正常显示
                Glide.with(this).load(user.avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(binding.ivAvatar);
        } else {
            // 无头像时显示默认头像
            binding.ivAvatar.setImageResource(R.drawable.logo_round);
        }

        if (user != null && !TextUtils.isEmpty(user.username) && !user.username.contains("@")) {
            // 显示用户名
            binding.tvUsername.setText(user.username);
            binding.tvSlogan.setText("简配音帮您讲好每一句话");
        } else {
            // 用户名为空或为邮箱时，显示默认文案
            binding.tvUsername.setText("简配音");
            binding.tvSlogan.setText("帮您讲好每一句话");
        }

        // 更新VIP角标
        updateVipBadge(user);

        // 根据开关控制该入口的显示/隐藏
        if (FeatureFlags.isEnabled()) {
            binding.loVipSettingGroup.setVisibility(View.VISIBLE);
        } else {
            binding.loVipSettingGroup.setVisibility(View.GONE);
        }

        // setOnClickListener replaces any earlier listener, so repeated refreshes do not stack
        // handlers.
        binding.loRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Opens the store in its own task instead of this app's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    // 如果没有应用市场，显示提示（涵盖 ActivityNotFoundException 等所有异常）
                    showToast("无法启动应用市场");
                }
            }
        });

        binding.loContactQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQqContactDialog();
            }
        });

        binding.loShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        binding.loAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });

        binding.loCommonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CommonSettingActivity.class));
            }
        });

        binding.loVipSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VipSetActivity.class));
            }
        });

        // A GONE view receives no taps, so this listener fires only while the badge is visible.
        binding.tvVipBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVipDialog();
            }
        });

        // 同步用户数据
        requestUserInfo();

        isFirstLoad = false;
    }

    /**
     * Reads user.isverify without a null check, so a cached user must exist when the badge is
     * tapped. Levels outside 1 to 4 leave the message empty.
     */
    private void showVipDialog() {
        User user = UserManager.getCurrentUser();

        int isverify = user.isverify;
        String message = "";
        if (isverify == 1) {
            message = "您是简配音月会员！";
        } else if (isverify == 2) {
            message = "您是简配音年会员！";
        } else if (isverify == 3) {
            message = "您是简配音永久会员！";
        } else if (isverify == 4) {
            message = "您是简配音当日会员！";
        }

        // Closes any dialog still showing before its reference is replaced, so the old one is not
        // left on screen with no field pointing to it.
        if (vipInfoDialog != null && vipInfoDialog.isShowing()) {
            vipInfoDialog.dismiss();
        }

        // Only onConfirm acts, and it closes the dialog. onCancel does nothing.
        vipInfoDialog = new ConfirmDialog(getContext(), "VIP等级说明", message, null, "知道了", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                vipInfoDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });

        vipInfoDialog.show();
    }

    /**
     * Closes the sheet before sharing, then chooses the target by the tapped row's id. Ids other
     * than the two share rows do nothing.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareSheetDialog.dismiss();
            switch (view.getId()) {
                case R.id.lo_share_wechat:
                    ShareUtils.shareToWechat(getActivity(), "简配音：帮您讲好每一句话。http://app.example");
                    break;
                case R.id.lo_share_qq:
                    ShareUtils.shareToQq(getActivity(),"简记事：帮您讲好每一句话。http://app.example");
                    break;
            }
        }
    };

    private void showShareDialog() {
        // The sheet object is reused, but its content view is inflated again and replaced on each
        // call.
        if (shareSheetDialog == null) {
            shareSheetDialog = new BottomSheetDialog(getContext());
        }

        shareSheetDialog.setCancelable(false);
        // In the platform Dialog, setCanceledOnTouchOutside(true) also makes the dialog
        // cancelable, so the order of these two calls decides the final state.
        shareSheetDialog.setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_app_sheet_dialog, null);
        LinearLayout wechat = view.findViewById(R.id.lo_share_wechat);
        LinearLayout qq = view.findViewById(R.id.lo_share_qq);

        // Both rows share one listener, which tells them apart by view id.
        wechat.setOnClickListener(shareClickListener);
        qq.setOnClickListener(shareClickListener);

        shareSheetDialog.setContentView(view);
        shareSheetDialog.show();
    }

    /**
     * 同步自己的数据，主要是判断会员信息
     */
    private void requestUserInfo() {
        // Without a current user there is nothing to sync. Network-only mode bypasses cached
        // data, and the reply comes back through handleUiMessage.
        User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }
        LogicManager logicManager = new LogicManager(mUiHandler, User.class,
                LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK);
        // Names GetUserInfoParam as the parameter class, the same class whose WHAT handleUiMessage
        // checks, and sends the cached user's id as userId.
        logicManager.setParamClass(GetUserInfoParam.class).setParam("userId",
                user.userId).execute();
    }

    private void showQqContactDialog() {
        // With the network available, a confirmation dialog asks first. Without it, the chat is
        // opened directly and no dialog is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            qqContactDialog = new PlutoDialog(getContext(), 0, "提示", "跳转QQ与客服联系", "取消", "确定", new PlutoDialog.PlutoDialogListener() {
                @Override
                public void cancel() {
                    qqContactDialog.dismiss();
                }

                @Override
                public void confirm() {
                    // The dialog is closed before the chat opens, so it does not stay behind when
                    // the user returns.
                    qqContactDialog.dismiss();
                    openQqChat();
                }
            });

            qqContactDialog.show();
        } else {
            openQqChat();
        }
    }

    private void openQqChat() {
        // startActivity throws if no installed app handles the mqqwpa scheme, and the catch turns
        // that into a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
            startActivity(intent);
        } catch (Exception e) {
            // 未安装QQ客户端
            showToast("请安装QQ客户端");
        }
    }
}
