/*
 * Holds a user's account details, profile values and usage counters, and parcels them for Android.
 * writeToParcel writes eighteen fields, mixing strings and ints, in an order unlike their
 * declaration. Both the Parcel constructor and readFromParcel read them back in exactly that
 * order. Because each value is read by its type, one swapped line would shift every field read
 * after it.
 */
package com.ixrenia.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户类
 */
public class User implements Parcelable {
    public String userId;
    public String username;
    public String password;
    public String phone;
    public String email;
    public String avatar;
    public String verifycode;
    public String registerTime;
    public String openid;

    public int age;//年龄
    /**
     * sex and gender use different codings, going by their comments: sex 2 means female, while
     * gender 0 means female. Their values are therefore not interchangeable.
     */
    public int sex;//0 x   1 男  2 女
    public int recognitioncount;//识别次数
    public int iscomment;//0 没有评论 1 有评论
    public int gender; //0为女性，1为男性
    public int isverify;//0 还没验证 1 已经验证
    public int usercount;//用户的被选次数

    public int defaultcount;//默认的免费次数
    public int paycount;//购买的字数


    public User() {
    }

    /**
     * Overwrites an existing instance from a parcel, in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel pc) {
        userId = pc.readString();
        username = pc.readString();
        password = pc.readString();
        email = pc.readString();
        avatar = pc.readString();
        sex = pc.readInt();
        recognitioncount = pc.readInt();
        phone = pc.readString();
        defaultcount = pc.readInt();
        gender = pc.readInt();
        verifycode = pc.readString();
        isverify = pc.readInt();
        paycount = pc.readInt();
        age = pc.readInt();
        iscomment = pc.readInt();
        usercount = pc.readInt();
        registerTime = pc.readString();
        openid = pc.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeInt(recognitioncount);
        dest.writeString(phone);
        dest.writeInt(defaultcount);
        dest.writeInt(gender);
        dest.writeString(verifycode);
        dest.writeInt(isverify);
        dest.writeInt(paycount);
        dest.writeInt(age);
        dest.writeInt(iscomment);
        dest.writeInt(usercount);
        dest.writeString(registerTime);
        dest.writeString(openid);
    }

    protected User(Parcel in) {
        userId = in.readString();
        username = in.readString();
        password = in.readString();
        email = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        recognitioncount = in.readInt();
        phone = in.readString();
        defaultcount = in.readInt();
        gender = in.readInt();
        verifycode = in.readString();
        isverify = in.readInt();
        paycount = in.readInt();
        age = in.readInt();
        iscomment = in.readInt();
        usercount = in.readInt();
        registerTime = in.readString();
        openid = in.readString();
    }

    /**
     * Android looks up this static field to rebuild User objects. newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
