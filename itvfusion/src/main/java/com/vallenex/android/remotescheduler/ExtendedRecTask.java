/*
 * Adds to a recording task the same grouping state the recording list uses: master, current and
 * forced-single flags, and a list of child items. Only classes in this package can set that state,
 * through the package-private setters. The parcel holds the superclass fields, then the three
 * flags as bytes, then the child list, and the private constructor reads them in that order.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.interfaces.TvRecording;
import com.vallenex.android.interfaces.UIRecItem;

import java.util.ArrayList;

/**
 * It's internal extended rec task.
 */
public class ExtendedRecTask extends RecTask implements UIRecItem, Parcelable {

    private boolean masterTask;
    private boolean currentTask;
    private boolean forceSingle;
    /**
     * Left null by the recording constructor; setChildren must run before addChild unless the list
     * came from a parcel.
     */
    private ArrayList<UIRecItem> mChildren;

    ExtendedRecTask(TvRecording recording) {
        super(recording);
    }

    //Parcelable
    private ExtendedRecTask(Parcel in) {
        super(in);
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

    public static final Parcelable.Creator<ExtendedRecTask> CREATOR = new Parcelable.Creator<ExtendedRecTask>() {
        @Override
        public ExtendedRecTask createFromParcel(Parcel in) {
            return new ExtendedRecTask(in);
        }

        @Override
        public ExtendedRecTask[] newArray(int size) {
            return new ExtendedRecTask[size];
        }
    };
    //Parcelable

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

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
        // The live list is returned, not a copy, so changes made through it affect this task.
        return mChildren;
    }

    @Override
    public boolean isMasterFor(TvRecording recording) {
        // Title and channel id must both match, so a recording with the same title on another
        // channel is not grouped under this task.
        if (super.getTitle().equals(recording.getTitle()) && super.getChannelId() == recording.getChannelId()) {
            return true;
        } else {
            return false;
        }
    }
}
