/*
 * Holds a title's year, its duration in seconds and its HD and closed-caption flags. It is built
 * from plain values, from a mapped JSON response, or from a parcel. All fields are final, so an
 * instance never changes after construction.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.VideoDetailsUnit;

import org.json.JSONObject;

/**
 * Year, duration (seconds), HD and closed captions of a title.
 */
public class VideoDetailsImpl implements VideoDetailsUnit {

    private final String mYear;
    private final int mDuration;
    private final boolean mHD;
    private final boolean mCC;

    public VideoDetailsImpl(String year, int duration, boolean hd, boolean cc) {
        mYear = year;
        mDuration = duration;
        mHD = hd;
        mCC = cc;
    }

    public VideoDetailsImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject json) {
        // The defaults passed are an empty year, a duration of 0 and both flags false.
        mYear = dataMapper.valueFor(parser, json, YEAR, "");
        mDuration = dataMapper.valueFor(parser, json, DURATION, 0);
        mHD = dataMapper.valueFor(parser, json, HD, false);
        mCC = dataMapper.valueFor(parser, json, CC, false);
    }

    /**
     * Reads in the order writeToParcel writes: the year string, the duration int, then the HD and
     * CC flags as single bytes, where any non-zero value means true.
     */
    protected VideoDetailsImpl(Parcel in) {
        mYear = in.readString();
        mDuration = in.readInt();
        mHD = in.readByte() != 0;
        mCC = in.readByte() != 0;
    }

    @Override
    public String getYear() {
        return mYear;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public boolean isHD() {
        return mHD;
    }

    @Override
    public boolean isCC() {
        return mCC;
    }

    public static final Parcelable.Creator<VideoDetailsImpl> CREATOR = new Parcelable.Creator<VideoDetailsImpl>() {
        @Override
        public VideoDetailsImpl createFromParcel(Parcel source) {
            return new VideoDetailsImpl(source);
        }

        @Override
        public VideoDetailsImpl[] newArray(int size) {
            return new VideoDetailsImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mYear);
        dest.writeInt(mDuration);
        // Each flag is stored as byte 1 or 0.
        dest.writeByte((byte) (mHD ? 1 : 0));
        dest.writeByte((byte) (mCC ? 1 : 0));
    }
}
