/*
 * Extends a recording asset with the grouping state a recording list needs: whether the item is a
 * master entry, the current one, or forced to appear on its own, plus the child items gathered
 * under it. The package-private setters let only classes in this package set that state, and the
 * UIRecItem methods expose it. Parceling writes the superclass fields first and then this state,
 * and the private constructor reads them back in the same order, so the two must change together.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.UIRecItem;

import java.util.ArrayList;

/**
 * It's internal extended rec asset.
 */
public class ExtendedRecAsset extends RecAsset implements UIRecItem, Parcelable {

    private boolean masterTask;
    private boolean currentTask;
    private boolean forceSingle;
    /**
     * Children grouped under this item. The recording constructor leaves this null, so setChildren
     * (or restoring from a parcel) must come before addChild.
     */
    private ArrayList<UIRecItem> mChildren;

    ExtendedRecAsset(TvRecording recording) {
        super(recording);
    }

    //Parcelable
    private ExtendedRecAsset(Parcel in) {
        super(in);
        // Each flag travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        masterTask = in.readByte() != 0;
        currentTask = in.readByte() != 0;
        forceSingle = in.readByte() != 0;
        mChildren = in.readArrayList(UIRecItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (masterTask ? 1 : 0));
        dest.writeByte((byte) (currentTask ? 1 : 0));
        dest.writeByte((byte) (forceSingle ? 1 : 0));
        dest.writeList(mChildren);
    }

    public static final Parcelable.Creator<ExtendedRecAsset> CREATOR = new Parcelable.Creator<ExtendedRecAsset>() {
        @Override
        public ExtendedRecAsset createFromParcel(Parcel in) {
            return new ExtendedRecAsset(in);
        }

        @Override
        public ExtendedRecAsset[] newArray(int size) {
            return new ExtendedRecAsset[size];
        }
    };
    //Parcelable

    @Override
    public boolean isMasterTask() {
        return masterTask;
    }

    void setMasterTask(boolean masterTask) {
        this.masterTask = masterTask;
    }

    @Override
    public boolean isCurrentTask() {
        return currentTask;
    }


    void setCurrentTask(boolean currentTask) {
        this.currentTask = currentTask;
    }

    @Override
    public boolean isForcedToSingle() {
        return forceSingle;
    }

    void setForceSingle(boolean forceSingle) {
        this.forceSingle = forceSingle;
    }

    @Override
    public void addChild(UIRecItem child) {
        mChildren.add(child);
    }

    void setChildren(ArrayList<UIRecItem> children) {
        mChildren = children;
    }

    @Override
    public ArrayList<UIRecItem> getRecChildren() {
        // Returns the held list itself, so callers adding or removing entries change this item's
        // children.
        return mChildren;
    }

    @Override
    public boolean isMasterFor(TvRecording recording) {
        // An item is master for a recording when both title and channel id match; for example,
        // News on channel 5 matches News on 5 but not News on 6.
        if (super.getTitle().equals(recording.getTitle()) && super.getChannelId() == recording.getChannelId()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " ExtendedRecAsset [masterTask=" + masterTask + ", currentTask=" + currentTask
                + ", forceSingle=" + forceSingle + ", mChildren=" + mChildren + "]";
    }
}
