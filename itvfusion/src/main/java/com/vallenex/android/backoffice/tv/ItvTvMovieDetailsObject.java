/*
 * Keeps a movie's details with its airings, parsed by Sources.parse into a final array that is the
 * class's only own field. The array follows the base fields in the parcel as a typed array, and
 * the Parcel constructor rebuilds each element through ItvSourcedProgramObject.CREATOR.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.MultipleSources;

import org.json.JSONObject;

/**
 * The details of a movie airing on TV, with its airings.
 */
public class ItvTvMovieDetailsObject extends ItvCommonObject implements MultipleSources {

    private final ItvSourcedProgramObject[] sources;

    public ItvTvMovieDetailsObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        sources = Sources.parse(json);
    }

    protected ItvTvMovieDetailsObject(Parcel in) {
        super(in);
        // Must follow the base fields, mirroring writeToParcel.
        sources = in.createTypedArray(ItvSourcedProgramObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(sources, flags);
    }

    @Override
    public ItvSourcedProgramObject[] getSources() {
        // Hands out the internal array itself.
        return sources;
    }

    public static final Creator<ItvTvMovieDetailsObject> CREATOR = new Creator<ItvTvMovieDetailsObject>() {
        @Override
        public ItvTvMovieDetailsObject createFromParcel(Parcel in) {
            return new ItvTvMovieDetailsObject(in);
        }

        @Override
        public ItvTvMovieDetailsObject[] newArray(int size) {
            return new ItvTvMovieDetailsObject[size];
        }
    };
}
