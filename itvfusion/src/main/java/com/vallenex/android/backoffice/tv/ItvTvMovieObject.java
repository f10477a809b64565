package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.MultipleSources;

import org.json.JSONObject;

/**
 * A movie airing on TV, with its airings.
 */
public class ItvTvMovieObject extends ItvCommonObject implements MultipleSources {

    private final ItvSourcedProgramObject[] sources;

    public ItvTvMovieObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        sources = Sources.parse(json);
    }

    protected ItvTvMovieObject(Parcel in) {
        super(in);
        sources = in.createTypedArray(ItvSourcedProgramObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(sources, flags);
    }

    @Override
    public ItvSourcedProgramObject[] getSources() {
        return sources;
    }

    public static final Creator<ItvTvMovieObject> CREATOR = new Creator<ItvTvMovieObject>() {
        @Override
        public ItvTvMovieObject createFromParcel(Parcel in) {
            return new ItvTvMovieObject(in);
        }

        @Override
        public ItvTvMovieObject[] newArray(int size) {
            return new ItvTvMovieObject[size];
        }
    };
}
