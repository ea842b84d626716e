/*
 * Shows a dialog listing the pay items from a PayCheck argument and runs one payment from order to
 * confirmation. A platform button calls createOrder, whose LogicManager reply arrives in
 * handleUiMessage, which calls pay. The Alipay or WeChat result ends in onPayResult, which asks
 * the server to confirm orderNo, and that reply also returns to handleUiMessage. orderNo is the
 * state shared by these steps: pay sets it and onPayResult reads it, so confirmation uses the
 * order paid last.
 */
package com.ixrenia.dubbing.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dubbing.data.UserManager;

import com.alipay.sdk.app.PayTask;
import com.ixrenia.dubbing.R;
import com.ixrenia.dubbing.activity.MainActivity;
import com.ixrenia.dubbing.adapter.baseadapter.BaseAdapter;
import com.ixrenia.dubbing.adapter.baseadapter.ItemConverter;
import com.ixrenia.dubbing.adapter.baseadapter.ViewHolder;
import com.ixrenia.dubbing.logic.CreateOrderParam;
import com.ixrenia.dubbing.logic.QueryOrderSuccessParam;
import com.ixrenia.dubbing.model.OrderInfo;
import com.ixrenia.dubbing.model.PayCheck;
import com.ixrenia.dubbing.model.PayItem;
import com.ixrenia.dubbing.model.WechatPayOrderInfo;
import com.ixrenia.pluto.logic.LogicManager;
import com.ixrenia.pluto.model.Result;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付弹出框: the pay check's items; an order is created for the chosen item and platform, paid
 * with that platform's client, and confirmed with the server before VIP is reloaded.
 */
public class PayFragment extends BaseDialogFragment implements ItemConverter<PayItem>, IWXAPIEventHandler {
    private static final String TAG = PayFragment.class.getSimpleName();
    private static final String ARG_PAY_CHECK = "payCheck";
    private static final String WECHAT_APP_ID = "wx_dubbing";

    private PayCheck payCheck;
    private PayItem selectedItem;
    private BaseAdapter<PayItem> adapter;
    /**
     * Set in pay from the platform's order info and read in onPayResult to confirm that order.
     */
    private String orderNo;

    public static void show(@NonNull FragmentManager fragmentManager, PayCheck payCheck) {
        PayFragment payFragment = new PayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PAY_CHECK, payCheck);
        payFragment.setArguments(bundle);
        // commitAllowingStateLoss lets show run even after the activity saved its state, at the
        // cost that the dialog may be dropped on restore.
        fragmentManager.beginTransaction().add(payFragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments set by show; a fragment created another way has null arguments
        // and fails here.
        payCheck = getArguments().getParcelable(ARG_PAY_CHECK);
        ((TextView) view.findViewById(R.id.tv_pay_title)).setText(payCheck.payTitle);
        // The first item starts selected. With an empty list selectedItem stays null and
        // createOrder does nothing.
        if (!payCheck.payItems.isEmpty()) {
            selectedItem = payCheck.payItems.get(0);
        }
        adapter = new BaseAdapter<PayItem>(getContext(), payCheck.payItems, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_pay;
            }

            @Override
            protected void convert(ViewHolder holder, PayItem data) {
                ((TextView) holder.getView(R.id.tv_per)).setText(data.per);
                ((TextView) holder.getView(R.id.tv_price)).setText("¥" + data.price);
                ((TextView) holder.getView(R.id.tv_remark)).setText(data.remark);
                // Compares by reference, so only the PayItem object held in selectedItem is marked
                // selected.
                holder.itemView.setSelected(data == selectedItem);
            }
        };
        adapter.setItemConverter(this);
        RecyclerView items = view.findViewById(R.id.rv_pay_items);
        items.setLayoutManager(new LinearLayoutManager(getContext()));
        items.setAdapter(adapter);
        view.findViewById(R.id.bt_alipay).setOnClickListener(v -> createOrder(OrderInfo.TYPE_PLATFORM_ALIPAY));
        View wechat = view.findViewById(R.id.bt_wechat);
        // Only wechatPayShow equal to 1 shows the WeChat button; any other value hides it.
        wechat.setVisibility(payCheck.wechatPayShow == 1 ? View.VISIBLE : View.GONE);
        wechat.setOnClickListener(v -> createOrder(OrderInfo.TYPE_PLATFORM_WECHAT));
    }

    @Override
    public void convert(ViewHolder holder, PayItem item, int position) {
        // When the adapter passes an item through ItemConverter it becomes the selection. The full
        // redraw moves the selected state from the old row to the new one.
        selectedItem = item;
        adapter.notifyDataSetChanged();
    }

    private void createOrder(String platform) {
        if (selectedItem == null) {
            return;
        }
        showLoading();
        // The reply goes to uiHandler as a message whose what is CreateOrderParam.WHAT. The
        // loading dialog stays up until handleUiMessage dismisses it.
        new LogicManager(uiHandler, OrderInfo.class, LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                .setParamClass(CreateOrderParam.class)
                .setParam("userId", UserManager.getUser().userId)
                .setParam("type", selectedItem.type)
                .setParam("price", selectedItem.price)
                .setParam("payPlatform", platform)
                .execute();
    }

    private void pay(OrderInfo orderInfo) {
        // WeChat orders use wechatPayOrderInfo; any other platform value takes the Alipay branch
        // and reads alipayOrderInfo.
        if (OrderInfo.TYPE_PLATFORM_WECHAT.equals(orderInfo.payPlatform)) {
            WechatPayOrderInfo order = orderInfo.wechatPayOrderInfo;
            orderNo = order.orderNo;
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), WECHAT_APP_ID);
            // Passes this fragment as the event handler for the activity's intent, so a WeChat
            // response carried in it reaches onResp.
            api.handleIntent(getActivity().getIntent(), this);
            PayReq req = new PayReq();
            req.appId = WECHAT_APP_ID;
            req.partnerId = order.partnerId;
            req.prepayId = order.prepayId;
            req.packageValue = order.packageValue;
            req.nonceStr = order.nonceStr;
            req.timeStamp = order.timeStamp;
            req.sign = order.sign;
            api.sendReq(req);
        } else {
            orderNo = orderInfo.alipayOrderInfo.orderNo;
            FragmentActivity activity = getActivity();
            String orderString = orderInfo.alipayOrderInfo.orderInfoString;
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The activity is
            // captured beforehand rather than read from the worker thread.
            new Thread(() -> {
                Map<String, String> result = new PayTask(activity).payV2(orderString, true);
                // Posting through uiHandler moves the result back to the handler's thread. Only a
                // resultStatus of exactly "9000" counts as paid.
                uiHandler.post(() -> onPayResult("9000".equals(result.get("resultStatus"))));
            }).start();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // An errCode of 0 counts as paid; every other code takes the unpaid path.
        onPayResult(resp.errCode == 0);
    }

    private void onPayResult(boolean paid) {
        if (!paid) {
            showToast("支付未完成");
            return;
        }
        showLoading();
        // A paid result is still checked with the server for orderNo before success is shown; the
        // reply arrives as QueryOrderSuccessParam.WHAT.
        new LogicManager(uiHandler, Result.class, LogicManager.LogicManagerType.GET__MODEL__ONLY_NETWORK)
                .setParamClass(QueryOrderSuccessParam.class)
                .setParam("userId", UserManager.getUser().userId)
                .setParam("orderNo", orderNo)
                .execute();
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Dismissed for either reply before branching, so no path leaves the dialog showing.
        dismissLoading();
        if (msg.what == CreateOrderParam.WHAT) {
            // A null obj means the order could not be created, and no payment is started.
            if (msg.obj != null) {
                pay((OrderInfo) msg.obj);
            } else {
                showToast("下单失败，请稍后再试");
            }
        } else if (msg.what == QueryOrderSuccessParam.WHAT) {
            Result result = (Result) msg.obj;
            if (result != null && result.success) {
                showToast("支付成功");
                // reloadDubbing is called only when the host is MainActivity. Under any other
                // activity the toast still shows and the dialog still closes.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).reloadDubbing();
                }
                dismiss();
            } else {
                showToast("支付未确认，请稍后再试");
            }
        }
    }
}
