/*
 * A listed TV show that adds nothing to ItvCommonObject. Its JSON and parcel constructors pass
 * everything to the superclass.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;

import org.json.JSONObject;

/**
 * A TV show as listed.
 */
public class ItvTvShowItemObject extends ItvCommonObject {

    public ItvTvShowItemObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
    }

    protected ItvTvShowItemObject(Parcel in) {
        super(in);
    }

    /**
     * Android needs this CREATOR to rebuild this exact subclass from a parcel. Without it, the
     * parcel would have to be read as the parent type.
     */
    public static final Creator<ItvTvShowItemObject> CREATOR = new Creator<ItvTvShowItemObject>() {
        @Override
        public ItvTvShowItemObject createFromParcel(Parcel in) {
            return new ItvTvShowItemObject(in);
        }

        @Override
        public ItvTvShowItemObject[] newArray(int size) {
            return new ItvTvShowItemObject[size];
        }
    };
}
