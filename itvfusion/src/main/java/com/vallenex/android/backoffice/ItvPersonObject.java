/*
 * Holds one person's name for a credits list, read from JSON or a parcel.
 */
package com.vallenex.android.backoffice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A person in a title's credits.
 */
public class ItvPersonObject implements Parcelable {

    public final String name;

    public ItvPersonObject(String name) {
        this.name = name;
    }

    /**
     * From {"name": ...} or a plain text.
     */
    static ItvPersonObject from(Object json) {
        // An object yields its "name" value, or an empty string when that is missing.
        if (json instanceof JSONObject) {
            return new ItvPersonObject(((JSONObject) json).optString("name"));
        }
        // Any other value uses its string form, and a null argument becomes "null".
        return new ItvPersonObject(String.valueOf(json));
    }

    protected ItvPersonObject(Parcel in) {
        // This reads back the single string that writeToParcel writes.
        name = in.readString();
    }

    public static final Creator<ItvPersonObject> CREATOR = new Creator<ItvPersonObject>() {
        @Override
        public ItvPersonObject createFromParcel(Parcel in) {
            return new ItvPersonObject(in);
        }

        @Override
        public ItvPersonObject[] newArray(int size) {
            return new ItvPersonObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public String toString() {
        // The name is the display text, which TextUtils.join in Credits uses.
        return name;
    }
}
