/*
 * Adds only its own type and CREATOR to ItvParentObject, so a series round-trips through a Parcel
 * as an ItvSeriesObject while its parsing and parcelling are left entirely to the parent
 * constructors.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvParentObject;

import org.json.JSONObject;

/**
 * A TV series; its children (seasons or episodes) are paged from the server.
 */
public class ItvSeriesObject extends ItvParentObject {

    public ItvSeriesObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
    }

    protected ItvSeriesObject(Parcel in) {
        super(in);
    }

    /**
     * Parcel uses this CREATOR to rebuild the exact class.
     */
    public static final Creator<ItvSeriesObject> CREATOR = new Creator<ItvSeriesObject>() {
        @Override
        public ItvSeriesObject createFromParcel(Parcel in) {
            return new ItvSeriesObject(in);
        }

        @Override
        public ItvSeriesObject[] newArray(int size) {
            return new ItvSeriesObject[size];
        }
    };
}
