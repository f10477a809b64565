/*
 * Titles of the catalogue sold together, read from the JSON "contents" array. The list is parceled
 * with writeList and read back with readList using this class's loader.
 */
package com.vallenex.android.backoffice.vod;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvList;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.VodBundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles of the catalogue sold together ("contents").
 */
public class ItvVodBundleObject extends ItvCommonObject implements VodBundle {

    private final List<CommonInfo> contents;

    public ItvVodBundleObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // Uses the single-argument parseFromJSONArray with "contents". That overload decides the
        // object type of each entry.
        contents = new ItvList<CommonInfo>().parseFromJSONArray(json.optJSONArray("contents"));
    }

    protected ItvVodBundleObject(Parcel in) {
        super(in);
        contents = new ArrayList<>();
        // readList appends to the given list, so the list is created empty first. The loader must
        // be able to find every element's class.
        in.readList(contents, ItvVodBundleObject.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList writes each element with writeValue, so every element must be a type a parcel
        // can hold.
        dest.writeList(contents);
    }

    @Override
    public List<CommonInfo> getContents() {
        // Returns the internal list itself. Changes to it change the bundle.
        return contents;
    }

    public static final Creator<ItvVodBundleObject> CREATOR = new Creator<ItvVodBundleObject>() {
        @Override
        public ItvVodBundleObject createFromParcel(Parcel in) {
            return new ItvVodBundleObject(in);
        }

        @Override
        public ItvVodBundleObject[] newArray(int size) {
            return new ItvVodBundleObject[size];
        }
    };
}
