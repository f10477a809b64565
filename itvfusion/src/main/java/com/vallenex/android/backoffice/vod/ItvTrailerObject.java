/*
 * A catalogue title's trailer. It pairs the common object data with a playback unit built from the
 * same JSON. The playback unit is parceled after the superclass's fields. clone copies the whole
 * trailer by writing it to a parcel and reading it back.
 */
package com.vallenex.android.backoffice.vod;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.impl.PlayableImpl;

import org.json.JSONObject;

/**
 * The trailer of a catalogue title.
 */
public class ItvTrailerObject extends ItvCommonObject implements Playable {

    private PlayableUnit mPlayable;

    public ItvTrailerObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // The playback unit reads its fields from the same JSON object through COMMON_MAPPER.
        mPlayable = new PlayableImpl(COMMON_MAPPER, parser, json);
    }

    protected ItvTrailerObject(Parcel in) {
        super(in);
        // Reads the unit written by writeParcelable in writeToParcel, using PlayableImpl's class
        // loader to find its class.
        mPlayable = in.readParcelable(PlayableImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mPlayable, flags);
    }

    @Override
    public PlayableUnit getPlayableUnit() {
        return mPlayable;
    }

    @Override
    public void setPlayableUnit(PlayableUnit playableUnit) {
        mPlayable = playableUnit;
    }

    @Override
    public int getDuration() {
        // Duration comes from the playback unit, so it needs a non-null unit. setPlayableUnit may
        // replace that unit.
        return mPlayable.getDuration();
    }

    @Override
    public Playable clone() {
        // The copy is made by a parcel round trip: write, rewind and read back through the parcel
        // constructor.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Writing leaves the position at the end. Without this rewind, the constructor would read
        // past the data.
        parcel.setDataPosition(0);
        try {
            return new ItvTrailerObject(parcel);
        } finally {
            // Runs even if reading back throws, so the obtained parcel is always returned to the
            // pool.
            parcel.recycle();
        }
    }

    public static final Creator<ItvTrailerObject> CREATOR = new Creator<ItvTrailerObject>() {
        @Override
        public ItvTrailerObject createFromParcel(Parcel in) {
            return new ItvTrailerObject(in);
        }

        @Override
        public ItvTrailerObject[] newArray(int size) {
            return new ItvTrailerObject[size];
        }
    };
}
