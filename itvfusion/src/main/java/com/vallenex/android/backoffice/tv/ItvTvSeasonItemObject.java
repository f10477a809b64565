/*
 * Parses a season entry into its number, kept as a final int and written as a single int after the
 * base fields in a parcel; getNumber and getSeasonNumber return the same value.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.Seasoned;

import org.json.JSONObject;

import java.util.Locale;

/**
 * A season as listed under a show.
 */
public class ItvTvSeasonItemObject extends ItvCommonObject implements Seasoned {

    private final int number;

    public ItvTvSeasonItemObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // "seasonNumber" wins when present, then "number", else 0: {"number":2} gives 2.
        number = json.optInt("seasonNumber", json.optInt("number"));
    }

    protected ItvTvSeasonItemObject(Parcel in) {
        super(in);
        number = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(number);
    }

    public int getNumber() {
        return number;
    }

    /** The number after a label, zero-padded to at least the given digits: "Season 03". */
    public String getNumberAsString(String label, int digits) {
        // The width is a minimum and Locale.ROOT keeps ASCII digits on any device: label "Season",
        // digits 3, number 7 gives "Season 007", while number 1234 gives "Season 1234".
        return label + " " + String.format(Locale.ROOT, "%0" + digits + "d", number);
    }

    @Override
    public int getSeasonNumber() {
        // Same value as getNumber.
        return number;
    }

    public static final Creator<ItvTvSeasonItemObject> CREATOR = new Creator<ItvTvSeasonItemObject>() {
        @Override
        public ItvTvSeasonItemObject createFromParcel(Parcel in) {
            return new ItvTvSeasonItemObject(in);
        }

        @Override
        public ItvTvSeasonItemObject[] newArray(int size) {
            return new ItvTvSeasonItemObject[size];
        }
    };
}
