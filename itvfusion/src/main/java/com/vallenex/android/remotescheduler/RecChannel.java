/*
 * Wraps the common channel object so the remote scheduler's channel lists parse and parcel as
 * their own type; all reading is done by the parent.
 */
package com.vallenex.android.remotescheduler;

import android.os.Parcel;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.backoffice.tv.ItvChannelObject;

import org.json.JSONObject;

/**
 * A channel as the remote scheduler lists it (a channel that can be recorded).
 */
public class RecChannel extends ItvChannelObject {

    public RecChannel(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
    }

    protected RecChannel(Parcel in) {
        super(in);
    }

    /**
     * Needed so a Parcel rebuilds the channel as a RecChannel rather than the parent type.
     */
    public static final Creator<RecChannel> CREATOR = new Creator<RecChannel>() {
        @Override
        public RecChannel createFromParcel(Parcel in) {
            return new RecChannel(in);
        }

        @Override
        public RecChannel[] newArray(int size) {
            return new RecChannel[size];
        }
    };
}
