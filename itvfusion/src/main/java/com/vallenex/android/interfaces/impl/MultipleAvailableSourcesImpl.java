/*
 * Carries an array of available source kinds and one main source. It can be filled from a JSON
 * item through a ResponseDataMapper, copied from another unit, or restored from a Parcel. The JSON
 * constructor resolves each array entry's type string to a Source constant. It then builds a
 * MainSourceImpl from three separate keys, each with a default. Parceling writes the sources as
 * enum ordinals behind a length prefix, using -1 for a null array, and then writes the main source
 * as a nested Parcelable.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.MultipleAvailableSources;
import com.vallenex.android.interfaces.MultipleAvailableSourcesUnit;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.utils.ItvLog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleAvailableSourcesImpl implements MultipleAvailableSourcesUnit, Parcelable {

    private MultipleAvailableSources.Source[] mAvailableSources;
    private final MultipleAvailableSources.MainSource mMainSource;

    public MultipleAvailableSourcesImpl(MultipleAvailableSourcesUnit multipleAvailableSources) {
        // Keeps the array reference returned by the other unit, without copying its elements.
        this.mAvailableSources = multipleAvailableSources.getAvailableSources();
        this.mMainSource = multipleAvailableSources.getMainSource();
    }

    public MultipleAvailableSourcesImpl(ResponseDataMapper responseDataMapper,
                                        ItvJSONParser<?> parser, JSONObject itemJson) {
        {
            JSONArray sources = responseDataMapper.valueFor(parser, itemJson, "MultipleAvailableSourcesUnit.sources",
                    ResponseDataMapper.DEFAULT_JSON_ARRAY);
            int length = sources.length();
            // The array has one slot per JSON entry, even for entries that are later skipped, so
            // its length always equals the JSON array length.
            mAvailableSources = new MultipleAvailableSources.Source[length];
            // An identity comparison with the mapper's default array detects a missing key; in
            // that case the slots are left null. Otherwise every slot starts as UNKNOWN, so an
            // entry that is not an object, has no type, or names no known constant ends up
            // UNKNOWN.
            if (sources != ResponseDataMapper.DEFAULT_JSON_ARRAY) {
                Arrays.fill(mAvailableSources, MultipleAvailableSources.Source.UNKNOWN);
                for (int i = 0; i < length; i++) {
                    JSONObject source = sources.optJSONObject(i);
                    if (source == null) {
                        continue;
                    }
                    String sourceType = source.optString("type", null);
                    if (sourceType != null) {
                        try {
                            // valueOf needs the exact constant name; a string that does not match
                            // throws, and the slot keeps UNKNOWN.
                            mAvailableSources[i] = MultipleAvailableSources.Source.valueOf(sourceType);
                        } catch (IllegalArgumentException e) {
                            ItvLog.w(getClass().getSimpleName(), "unknown source type " + sourceType);
                        }
                    } else {
                        ItvLog.w(getClass().getSimpleName(), "missing source type");
                    }
                }
            }
        }
        {
            // Missing keys fall back to channel -1, start 0 and duration 0, so a main source
            // object is created even when the item has no main source data.
            int channelId = responseDataMapper.valueFor(parser, itemJson, "MultipleAvailableSourcesUnit.main_source_channel_id", -1);
            long startDateTime = responseDataMapper.valueFor(parser, itemJson, "MultipleAvailableSourcesUnit.main_source_start_time", 0L);
            int duration = responseDataMapper.valueFor(parser, itemJson, "MultipleAvailableSourcesUnit.main_source_duration", 0);
            mMainSource = new MainSourceImpl(channelId, startDateTime, duration);
        }
    }

    private MultipleAvailableSourcesImpl(Parcel in) {
        int length = in.readInt();
        // A negative length is the marker that writeToParcel writes for a null array.
        if (length >= 0) {
            mAvailableSources = new MultipleAvailableSources.Source[length];
            for (int i = 0; i < length; i++) {
                // Each stored ordinal indexes into Source.values(), so the writer and the reader
                // must share the same enum declaration order.
                mAvailableSources[i] = MultipleAvailableSources.Source.values()[in.readInt()];
            }
        } else {
            mAvailableSources = null;
        }
        mMainSource = in.readParcelable(MultipleAvailableSources.MainSource.class.getClassLoader());
    }

    @Override
    public MultipleAvailableSources.Source[] getAvailableSources() {
        return mAvailableSources;
    }

    @Override
    public MultipleAvailableSources.MainSource getMainSource() {
        return mMainSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mAvailableSources != null) {
            dest.writeInt(mAvailableSources.length);
            for (MultipleAvailableSources.Source mAvailableSource : mAvailableSources) {
                // Writes each entry as its ordinal, in array order, to match the index lookup in
                // the Parcel constructor.
                dest.writeInt(mAvailableSource.ordinal());
            }
        } else {
            dest.writeInt(-1);
        }
        // The main source follows the sources, which is the order the Parcel constructor reads it
        // back.
        dest.writeParcelable(mMainSource, flags);
    }

    public static final Parcelable.Creator<MultipleAvailableSourcesImpl> CREATOR
            = new Parcelable.Creator<MultipleAvailableSourcesImpl>() {
        @Override
        public MultipleAvailableSourcesImpl createFromParcel(Parcel in) {
            return new MultipleAvailableSourcesImpl(in);
        }

        @Override
        public MultipleAvailableSourcesImpl[] newArray(int size) {
            return new MultipleAvailableSourcesImpl[size];
        }
    };
}
