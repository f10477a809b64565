/*
 * Holds one scheduled program parsed from JSON, keeping its timing in a program unit that the
 * start, end and duration getters forward to. The two-argument constructor passes COMMON_MAPPER,
 * and the chosen mapper goes to both the base class and the unit. Parcelling appends the unit
 * after the base fields, and subclasses append their fields after it, so reads must keep that
 * order.
 */
package com.vallenex.android.backoffice.tv;

import android.os.Parcel;

import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvProgram;
import com.vallenex.android.interfaces.TvProgramUnit;
import com.vallenex.android.interfaces.impl.TvProgramImpl;

import org.json.JSONObject;

/**
 * A program of a channel's schedule as listed (browse form).
 */
public class ItvProgramObject extends ItvCommonObject implements TvProgram {

    /**
     * Replaceable through setTvProgramUnit; the timing getters call it directly, so it must not be
     * null when they are used.
     */
    protected TvProgramUnit mTvProgram;

    public ItvProgramObject(ItvJSONParser<?> parser, JSONObject json) {
        this(parser, json, COMMON_MAPPER);
    }

    public ItvProgramObject(ItvJSONParser<?> parser, JSONObject json, ResponseDataMapper mapper) {
        super(parser, json, mapper);
        mTvProgram = new TvProgramImpl(mapper, parser, json);
    }

    protected ItvProgramObject(Parcel in) {
        super(in);
        // Must be read after the base fields, matching the write in writeToParcel.
        mTvProgram = in.readParcelable(TvProgramImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mTvProgram, flags);
    }

    @Override
    public TvProgramUnit getTvProgramUnit() {
        return mTvProgram;
    }

    @Override
    public void setTvProgramUnit(TvProgramUnit tvProgramUnit) {
        mTvProgram = tvProgramUnit;
    }

    @Override
    public long getStartDateTime() {
        return mTvProgram.getStartDateTime();
    }

    @Override
    public long getEndDateTime() {
        return mTvProgram.getEndDateTime();
    }

    @Override
    public int getDuration() {
        return mTvProgram.getDuration();
    }

    public static final Creator<ItvProgramObject> CREATOR = new Creator<ItvProgramObject>() {
        @Override
        public ItvProgramObject createFromParcel(Parcel in) {
            return new ItvProgramObject(in);
        }

        @Override
        public ItvProgramObject[] newArray(int size) {
            return new ItvProgramObject[size];
        }
    };
}
