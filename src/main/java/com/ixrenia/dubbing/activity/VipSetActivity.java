/*
 * Sets or clears VIP status for the user id in an editable field by sending a VIPSetParam request,
 * then reports the outcome with a toast. The field starts with the stored user's id, and each
 * request reads whatever the field holds at click time.
 */
package com.ixrenia.dubbing.activity;

import app.dubbing.data.UserManager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.databinding.ActivityVipSetBinding;
import com.ixrenia.dubbing.logic.VIPSetParam;
import com.ixrenia.dubbing.model.User;
import com.ixrenia.pluto.activity.PlutoActivity;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;
import com.tencent.mmkv.MMKV;

public class VipSetActivity extends PlutoActivity implements View.OnClickListener {

    private ActivityVipSetBinding binding;

    private void setupViews() {
        // Expects a stored user; with none, reading userId throws.
        User user = UserManager.getUser();
        binding.etUserId.setText(user.userId);

        binding.btClearVip.setOnClickListener(this);
        binding.btSetVipForever.setOnClickListener(this);
        binding.btSetVipMonth.setOnClickListener(this);
        binding.btSetVipYear.setOnClickListener(this);
        binding.btSetVipToday.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
    }

    /**
     * When clearing, the locally stored VIP expiry is set to 0 before the request, so the local
     * value changes even if the server call fails. The server gets isClear as 1 or 0 and the
     * vipType code chosen in onClick.
     */
    private void requestVipSet(boolean clear, int vipType) {
        if (clear) {
            UserManager.setVipExpireTime(0L);
        }
        // 设置VIP参数
        new LogicManager(mUiHandler, Result.class,
                LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(VIPSetParam.class)
                .setParam("userId", binding.etUserId.getText().toString())
                .setParam("isClear", clear ? 1 : 0)
                .setParam("vipType", vipType)
                .execute();
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Only messages whose what is 10038 are read as results; such a message with a null result
        // shows nothing. Every other message shows the network toast.
        if (msg.what == 10038) {
            if (msg.obj != null) {
                Result result = (Result) msg.obj;
                if (result.success) {
                    showToast("操作成功");
                } else {
                    showToast("操作失败");
                }
            }
        } else {
            showToast("网络问题");
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons map to vipType codes: today 4, month 1, year 2, forever 3; clear sends 0 with
        // isClear set.
        int id = view.getId();
        switch (id) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }

            case R.id.bt_set_vip_today: {
                requestVipSet(false, 4);
                break;
            }

            case R.id.bt_set_vip_month: {
                requestVipSet(false, 1);
                break;
            }

            case R.id.bt_set_vip_year: {
                requestVipSet(false, 2);
                break;
            }

            case R.id.bt_set_vip_forever: {
                requestVipSet(false, 3);
                break;
            }

            case R.id.bt_clear_vip: {
                // Clearing also sets the MMKV value stored under "note_today" to 0.
                MMKV.defaultMMKV().encode("note_today", 0);
                requestVipSet(true, 0);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipSetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }
}
