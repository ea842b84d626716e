/*
 * Describes one synthesis record and lets it pass through an Android Parcel, including its voice,
 * emotion, display text, audio and playback state. writeToParcel fixes the field order, which
 * differs from the declaration order. The Parcel constructor and readFromParcel must read in
 * exactly that order, since a mismatch would shift every value read after it.
 */
package com.ixrenia.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合成记录数据类
 */
public class History implements Parcelable {
    public String hostName;
    public String cnHostName;
    public String emotionCodeName;
    public String historyId;
    public String simpleText;//用于显示
    public String audio;
    public int isStory;
    public int hostImgResId;

    /**
     * Playback state is parceled too, so a record copied through a parcel keeps whether it was
     * marked playing.
     */
    public boolean isPlaying;//是否在播放


    public History() {
    }

    /**
     * Reuses an existing instance and overwrites each field from the parcel.
     */
    public void readFromParcel(Parcel pc) {
        hostName = pc.readString();
        cnHostName = pc.readString();
        emotionCodeName = pc.readString();
        historyId = pc.readString();
        simpleText = pc.readString();
        hostImgResId = pc.readInt();
        isPlaying = pc.readByte() != 0;
        isStory = pc.readInt();
        audio = pc.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hostName);
        dest.writeString(cnHostName);
        dest.writeString(emotionCodeName);
        dest.writeString(historyId);
        dest.writeString(simpleText);
        dest.writeInt(hostImgResId);
        // Booleans travel as one byte: true writes 1 and false writes 0. Reading treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(isStory);
        dest.writeString(audio);
    }

    protected History(Parcel in) {
        hostName = in.readString();
        cnHostName = in.readString();
        emotionCodeName = in.readString();
        historyId = in.readString();
        simpleText = in.readString();
        hostImgResId = in.readInt();
        isPlaying = in.readByte() != 0;
        isStory = in.readInt();
        audio = in.readString();
    }

    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel source) {
            return new History(source);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };
}
