/*
 * Holds one payment option, with a type, a price and two text fields, and parcels it for Android.
 * writeToParcel writes type, per, price and remark in that order, and both the Parcel constructor
 * and readFromParcel read that order. This lets PayCheck rebuild lists of items through CREATOR.
 */
package com.ixrenia.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付项数据类
 */
public class PayItem implements Parcelable {
    public String per;
    public String remark;
    public int type;
    public float price;

    public PayItem() {
    }

    public void readFromParcel(Parcel pc) {
        type = pc.readInt();
        per = pc.readString();
        price = pc.readFloat();
        remark = pc.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(per);
        dest.writeFloat(price);
        dest.writeString(remark);
    }

    protected PayItem(Parcel in) {
        type = in.readInt();
        per = in.readString();
        price = in.readFloat();
        remark = in.readString();
    }

    /**
     * PayCheck passes this creator to createTypedArrayList to rebuild its items.
     */
    public static final Creator<PayItem> CREATOR = new Creator<PayItem>() {
        @Override
        public PayItem createFromParcel(Parcel source) {
            return new PayItem(source);
        }

        @Override
        public PayItem[] newArray(int size) {
            return new PayItem[size];
        }
    };
}
