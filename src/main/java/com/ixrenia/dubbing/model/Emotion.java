/*
 * Carries four arrays describing a set of emotions and moves them through an Android Parcel.
 * writeToParcel writes the arrays in a fixed order, and both the Parcel constructor and
 * readFromParcel read them back in that same order, so all three must change together.
 */
package com.ixrenia.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 情绪数据类
 */
public class Emotion implements Parcelable {
    public String[] cnName;
    public String[] codeName;
    public int[] imgResId;
    public String[] example;

    public Emotion() {
    }

    /**
     * Refills an existing instance from a parcel. A null array written by writeToParcel comes back
     * as null.
     */
    public void readFromParcel(Parcel pc) {
        cnName = pc.createStringArray();
        codeName = pc.createStringArray();
        imgResId = pc.createIntArray();
        example = pc.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(cnName);
        dest.writeStringArray(codeName);
        dest.writeIntArray(imgResId);
        dest.writeStringArray(example);
    }

    protected Emotion(Parcel in) {
        cnName = in.createStringArray();
        codeName = in.createStringArray();
        imgResId = in.createIntArray();
        example = in.createStringArray();
    }

    /**
     * Android looks up this static field to rebuild Emotion objects. newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<Emotion> CREATOR = new Creator<Emotion>() {
        @Override
        public Emotion createFromParcel(Parcel source) {
            return new Emotion(source);
        }

        @Override
        public Emotion[] newArray(int size) {
            return new Emotion[size];
        }
    };
}
