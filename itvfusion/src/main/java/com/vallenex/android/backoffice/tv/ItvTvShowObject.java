/*
 * A TV show together with its airings. The airings are read from the JSON "sources" array through
 * Sources.parse and are kept as an array. The array is parceled after the superclass's fields and
 * rebuilt with the airing type's CREATOR.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.MultipleSources;

import org.json.JSONObject;

/**
 * A TV show with the airings of its programs.
 */
public class ItvTvShowObject extends ItvCommonObject implements MultipleSources {

    private final ItvSourcedProgramObject[] sources;

    public ItvTvShowObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // Gives an array of parsed airing objects, read from "sources".
        sources = Sources.parse(json);
    }

    protected ItvTvShowObject(Parcel in) {
        super(in);
        sources = in.createTypedArray(ItvSourcedProgramObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Paired with createTypedArray in the parcel constructor, and must stay after
        // super.writeToParcel to keep the read order.
        dest.writeTypedArray(sources, flags);
    }

    @Override
    public ItvSourcedProgramObject[] getSources() {
        // Returns the stored array itself, not a copy.
        return sources;
    }

    public static final Creator<ItvTvShowObject> CREATOR = new Creator<ItvTvShowObject>() {
        @Override
        public ItvTvShowObject createFromParcel(Parcel in) {
            return new ItvTvShowObject(in);
        }

        @Override
        public ItvTvShowObject[] newArray(int size) {
            return new ItvTvShowObject[size];
        }
    };
}
