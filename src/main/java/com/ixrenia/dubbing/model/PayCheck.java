/*
 * Holds payment configuration and parcels it for Android: a title, a list of pay items, and
 * integer flags for dialogs, WeChat pay display and red notes. The pay items are written as a
 * typed list and rebuilt through PayItem.CREATOR, so each item's layout comes from PayItem.
 * writeToParcel, the Parcel constructor and readFromParcel must keep the same field order.
 */
package com.ixrenia.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 支付配置数据类
 */
public class PayCheck implements Parcelable {
    public String payTitle;
    public List<PayItem> payItems;
    public int wechatPayShow;//是否显示微信支付
    public int timeInterval;
    public int showPayDialog;
    public int wechatPayVisible;//是否显示微信支付
    public int wechatPayTurn;//是否主打微信支付
    public int showRedNote;//是否显示红色


    public PayCheck() {
    }

    public void readFromParcel(Parcel pc) {
        payTitle = pc.readString();
        // createTypedArrayList uses PayItem.CREATOR to rebuild each item. A null list written by
        // writeTypedList reads back as null, and an empty list reads back as an empty list.
        payItems = pc.createTypedArrayList(PayItem.CREATOR);
        wechatPayShow = pc.readInt();
        timeInterval = pc.readInt();
        showPayDialog = pc.readInt();
        wechatPayVisible = pc.readInt();
        wechatPayTurn = pc.readInt();
        showRedNote = pc.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payTitle);
        dest.writeTypedList(payItems);
        dest.writeInt(wechatPayShow);
        dest.writeInt(timeInterval);
        dest.writeInt(showPayDialog);
        dest.writeInt(wechatPayVisible);
        dest.writeInt(wechatPayTurn);
        dest.writeInt(showRedNote);
    }

    protected PayCheck(Parcel in) {
        payTitle = in.readString();
        payItems = in.createTypedArrayList(PayItem.CREATOR);
        wechatPayShow = in.readInt();
        timeInterval = in.readInt();
        showPayDialog = in.readInt();
        wechatPayVisible = in.readInt();
        wechatPayTurn = in.readInt();
        showRedNote = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild PayCheck objects. newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<PayCheck> CREATOR = new Creator<PayCheck>() {
        @Override
        public PayCheck createFromParcel(Parcel source) {
            return new PayCheck(source);
        }

        @Override
        public PayCheck[] newArray(int size) {
            return new PayCheck[size];
        }
    };
}
