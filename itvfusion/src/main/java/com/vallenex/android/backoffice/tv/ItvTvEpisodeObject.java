/*
 * Holds an episode together with its airings, parsed into an array by Sources.parse from the
 * episode JSON. The array is final and is the only field beyond the base class; it is written as a
 * typed array after the base fields and rebuilt with ItvSourcedProgramObject.CREATOR, so each
 * airing comes back as that class.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.MultipleSources;
import com.vallenex.android.interfaces.TvEpisode;

import org.json.JSONObject;

/**
 * An episode of a TV show, with its airings.
 */
public class ItvTvEpisodeObject extends ItvCommonObject implements MultipleSources, TvEpisode {

    private final ItvSourcedProgramObject[] sources;

    public ItvTvEpisodeObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        sources = Sources.parse(json);
    }

    protected ItvTvEpisodeObject(Parcel in) {
        super(in);
        // Reads the typed array written by writeToParcel, right after the base fields.
        sources = in.createTypedArray(ItvSourcedProgramObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(sources, flags);
    }

    @Override
    public ItvSourcedProgramObject[] getSources() {
        // Returns the internal array, not a copy.
        return sources;
    }

    public static final Creator<ItvTvEpisodeObject> CREATOR = new Creator<ItvTvEpisodeObject>() {
        @Override
        public ItvTvEpisodeObject createFromParcel(Parcel in) {
            return new ItvTvEpisodeObject(in);
        }

        @Override
        public ItvTvEpisodeObject[] newArray(int size) {
            return new ItvTvEpisodeObject[size];
        }
    };
}
