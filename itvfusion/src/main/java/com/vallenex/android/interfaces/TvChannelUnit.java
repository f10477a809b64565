package com.vallenex.android.interfaces;

import android.os.Parcelable;

/**
 * A channel of the line-up: id, call sign, number, and whether catch-up and network recording
 * are on for it.
 */
public interface TvChannelUnit extends Parcelable {

    int getChannelId();

    String getCallSign();

    String getChannelNumber();

    int getChannelIntNumber();

    boolean isCatchupEnabled();

    boolean isNDVREnabled();
}
