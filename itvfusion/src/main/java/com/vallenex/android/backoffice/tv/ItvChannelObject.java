/*
 * Wraps one live channel parsed from JSON: a channel unit and a playable unit are both built from
 * the same JSON object, and a schedule program can be attached later through setSchedule.
 * Parcelling writes the base fields, then the channel unit, the playable unit and the schedule
 * value, and the Parcel constructor reads them back in that order. If writing the schedule leads
 * back into this object's writeToParcel, the guard flag makes that nested call write null instead
 * of the schedule. Clone round-trips through a parcel, and equality and hashing depend only on the
 * channel id.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.ChannelScheduleCarrier;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.PlayableUnit;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvChannelUnit;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.impl.PlayableImpl;
import com.vallenex.android.interfaces.impl.TvChannelImpl;

import org.json.JSONObject;

/**
 * A live channel of the line-up, carrying the program it shows when that is known (as a channel
 * search finds it). Two channel objects are the same channel when their ids are.
 */
public class ItvChannelObject extends ItvCommonObject implements TvChannel, ChannelScheduleCarrier {

    private TvChannelUnit mChannel;
    private PlayableUnit mPlayable;
    private TvProgram mSchedule;
    // Set while the schedule is written: its program carries this channel, written there without it.
    private boolean mWritingSchedule;

    public ItvChannelObject(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // Both units read the same JSON with COMMON_MAPPER; the playable unit is what getDuration
        // forwards to.
        mChannel = new TvChannelImpl(COMMON_MAPPER, parser, json);
        mPlayable = new PlayableImpl(COMMON_MAPPER, parser, json);
    }

    protected ItvChannelObject(Parcel in) {
        super(in);
        mChannel = in.readParcelable(TvChannelImpl.class.getClassLoader());
        mPlayable = in.readParcelable(PlayableImpl.class.getClassLoader());
        // Pairs with the writeValue in writeToParcel; the stored value can be null when no
        // schedule was set or when it was written by a nested call, and casting null gives null.
        mSchedule = (TvProgram) in.readValue(ItvChannelObject.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mChannel, flags);
        dest.writeParcelable(mPlayable, flags);
        // A re-entrant call while the schedule is being written gets here and writes null, so the
        // recursion stops after one level.
        if (mWritingSchedule) {
            dest.writeValue(null);
            return;
        }
        // The flag is cleared in finally, so an exception during the write still leaves later
        // writes able to include the schedule.
        mWritingSchedule = true;
        try {
            dest.writeValue(mSchedule);
        } finally {
            mWritingSchedule = false;
        }
    }

    @Override
    public TvChannel getChannel() {
        // The channel object serves as its own TvChannel view.
        return this;
    }

    @Override
    public TvProgram getSchedule() {
        return mSchedule;
    }

    /**
     * Package-private, so only classes in this package can attach a schedule; null clears it.
     */
    void setSchedule(TvProgram schedule) {
        mSchedule = schedule;
    }

    @Override
    public TvChannelUnit getTvChannelUnit() {
        return mChannel;
    }

    @Override
    public void setTvChannelUnit(TvChannelUnit tvChannelUnit) {
        mChannel = tvChannelUnit;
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
    public ImageUsage getDefaultImageUsage() {
        return ImageUsage.CH_LOGO;
    }

    @Override
    public int getDuration() {
        return mPlayable.getDuration();
    }

    @Override
    public boolean isTechnicallyPlayable() {
        // Both conditions must hold: playback not disabled and a default playable resource
        // present, otherwise false.
        return !isPlaybackDisabled() && getDefaultPlayableResource() != null;
    }

    @Override
    public Playable clone() {
        // copy leaves the parcel rewound to position 0, so the Parcel constructor reads from the
        // first field; the parcel is recycled even if reading throws.
        Parcel parcel = copy(this);
        try {
            return new ItvChannelObject(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The caller owns the returned parcel and must recycle it; without the rewind, reads would
     * start past the written data.
     */
    static Parcel copy(ItvCommonObject object) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Override
    public boolean equals(Object o) {
        // Any TvChannel with the same id is equal, whatever its class or schedule; two objects
        // with id 42 are equal even if only one has a schedule.
        return o instanceof TvChannel && ((TvChannel) o).getChannelId() == getChannelId();
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal channels always share a hash code.
        return getChannelId();
    }

    public static final Creator<ItvChannelObject> CREATOR = new Creator<ItvChannelObject>() {
        @Override
        public ItvChannelObject createFromParcel(Parcel in) {
            return new ItvChannelObject(in);
        }

        @Override
        public ItvChannelObject[] newArray(int size) {
            return new ItvChannelObject[size];
        }
    };
}
