package com.vallenex.android.interfaces;

import android.os.Parcelable;

/**
 * Details of a video title: year, duration (seconds), HD and closed captions.
 */
public interface VideoDetailsUnit extends Parcelable {

    String YEAR = "VideoDetailsUnit.year";
    String DURATION = "VideoDetailsUnit.duration";
    String HD = "VideoDetailsUnit.hd";
    String CC = "VideoDetailsUnit.cc";

    String getYear();

    int getDuration();

    boolean isHD();

    boolean isCC();
}
