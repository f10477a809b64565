package com.vallenex.android.interfaces;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A recording row as shown in the recordings list, possibly grouping other rows (e.g. the
 * recordings of a series under its master task).
 */
public interface UIRecItem extends TvRecording, Parcelable {

    boolean isMasterTask();

    boolean isCurrentTask();

    boolean isForcedToSingle();

    void addChild(UIRecItem child);

    ArrayList<UIRecItem> getRecChildren();

    boolean isMasterFor(TvRecording recording);
}
