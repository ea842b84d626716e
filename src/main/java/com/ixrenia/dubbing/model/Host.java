/*
 * Describes a voice host and parcels it for Android: its names, intro, example text, image
 * resource, emotion set and current selection. The nested Emotion is written with writeParcelable,
 * so its own field layout is handled by Emotion. writeToParcel, the Parcel constructor and
 * readFromParcel share one field order, which starts with cnName rather than name, and must stay
 * in step.
 */
package com.ixrenia.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主播数据类
 */
public class Host implements Parcelable {
    public String name;
    public String nameCode;
    public String cnName;
    public String intro;
    public String example;
    public Emotion emotion;
    public int hostImgResId;
    public boolean isSelected;
    public String selectEmotionCodeName;

    public Host() {
    }

    public void readFromParcel(Parcel pc) {
        cnName = pc.readString();
        name = pc.readString();
        nameCode = pc.readString();
        intro = pc.readString();
        // readParcelable needs Emotion's class loader to find Emotion.CREATOR. A null emotion
        // written by writeParcelable reads back as null.
        emotion = pc.readParcelable(Emotion.class.getClassLoader());
        hostImgResId = pc.readInt();
        example = pc.readString();
        isSelected = pc.readByte() != 0;
        selectEmotionCodeName = pc.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cnName);
        dest.writeString(name);
        dest.writeString(nameCode);
        dest.writeString(intro);
        dest.writeParcelable(emotion, flags);
        dest.writeInt(hostImgResId);
        dest.writeString(example);
        // isSelected is stored as a byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(selectEmotionCodeName);
    }

    protected Host(Parcel in) {
        cnName = in.readString();
        name = in.readString();
        nameCode = in.readString();
        intro = in.readString();
        emotion = in.readParcelable(Emotion.class.getClassLoader());
        hostImgResId = in.readInt();
        example = in.readString();
        isSelected = in.readByte() != 0;
        selectEmotionCodeName = in.readString();
    }

    public static final Creator<Host> CREATOR = new Creator<Host>() {
        @Override
        public Host createFromParcel(Parcel source) {
            return new Host(source);
        }

        @Override
        public Host[] newArray(int size) {
            return new Host[size];
        }
    };
}
