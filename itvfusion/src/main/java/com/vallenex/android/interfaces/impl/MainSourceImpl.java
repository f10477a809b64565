/*
 * Holds a channel id, a start time and a duration that together describe a main source. It can be
 * built by copying another MainSource, from explicit values, or from a Parcel. The end time is
 * worked out on request rather than stored. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.interfaces.MultipleAvailableSources;

import java.util.concurrent.TimeUnit;

class MainSourceImpl implements MultipleAvailableSources.MainSource, Parcelable {

    private final int mChannelId;
    private final long mStartDateTime;
    private final int mDuration;

    /**
     * Copies the three values through the interface getters, so the source can be any MainSource
     * implementation.
     */
    public MainSourceImpl(MultipleAvailableSources.MainSource mainSource) {
        this.mChannelId = mainSource.getChannelId();
        this.mStartDateTime = mainSource.getStartDateTime();
        this.mDuration = mainSource.getDuration();
    }

    MainSourceImpl(int channelId, long startDateTime, int duration) {
        this.mChannelId = channelId;
        this.mStartDateTime = startDateTime;
        this.mDuration = duration;
    }

    /**
     * Reads an int, a long and an int, matching writeToParcel; if either side changes alone, every
     * field after the change is read wrongly.
     */
    private MainSourceImpl(Parcel in) {
        mChannelId = in.readInt();
        mStartDateTime = in.readLong();
        mDuration = in.readInt();
    }

    @Override
    public int getChannelId() {
        return mChannelId;
    }

    @Override
    public long getStartDateTime() {
        return mStartDateTime;
    }

    @Override
    public long getEndDateTime() {
        // The duration is converted from seconds to milliseconds before it is added, so the start
        // is treated as milliseconds: a start of 1000 and a duration of 90 give 1000 + 90000 =
        // 91000.
        return mStartDateTime + TimeUnit.SECONDS.toMillis(getDuration());
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mChannelId);
        dest.writeLong(mStartDateTime);
        dest.writeInt(mDuration);
    }

    public static final Parcelable.Creator<MainSourceImpl> CREATOR
            = new Parcelable.Creator<MainSourceImpl>() {
        @Override
        public MainSourceImpl createFromParcel(Parcel in) {
            return new MainSourceImpl(in);
        }

        @Override
        public MainSourceImpl[] newArray(int size) {
            return new MainSourceImpl[size];
        }
    };
}
