/*
 * Represents one scheduled TV program with its timing, channel, feature flags and recording state.
 * The JSON constructor derives a missing end time from start plus duration, gates restart and
 * catch-up on the current session's entitlements, computes a catch-up expiry, and looks up the
 * channel in the session's EPG if one is loaded. Catch-up availability at a given moment combines
 * the stored flag with the expiry check, and the recording task can change after construction. The
 * object can also be copied from another TvProgramUnit or passed through a Parcel.
 */
package com.vallenex.android.interfaces.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.tv.ItvChannelObject;
import com.vallenex.android.constants.Task;
import com.vallenex.android.interfaces.ResponseDataMapper;
import com.vallenex.android.interfaces.TvChannel;
import com.vallenex.android.interfaces.TvProgramUnit;
import com.vallenex.android.utils.UIUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * This class implements the data representation of the TvProgramUnit structure's data.
 */
public class TvProgramImpl implements TvProgramUnit {

    private final long mStartDateTime;
    private final int mDuration;
    /**
     * Timestamps are in milliseconds, as isCurrentlyRunning compares them with
     * System.currentTimeMillis.
     */
    private long mEndDateTime;
    private final int mChannelId;
    private TvChannel mChannel;
    private final boolean mHD;
    private final boolean mCC;
    private final String mYear;
    /**
     * Mutable recording state set through scheduleForRecording and reported by isScheduled.
     */
    private Task mTask;
    /**
     * Stays 0 unless catch-up is enabled and the response carries an expiry.
     */
    private long mExpiresDateTime;
    private final boolean mRestartEnabled;
    private final boolean mCatchupEnabled;
    private final ScheduleType mScheduleType;

    /**
     * Empty placeholder: no channel (-1), zero times, unscheduled, and every feature off.
     */
    public TvProgramImpl() {
        mStartDateTime = 0;
        mDuration = 0;
        mEndDateTime = 0;
        mChannelId = -1;
        mChannel = null;
        mHD = false;
        mCC = false;
        mYear = "";
        mTask = Task.UNSCHEDULED;
        mExpiresDateTime = 0;
        mRestartEnabled = false;
        mCatchupEnabled = false;
        mScheduleType = ScheduleType.OTHER;
    }

    public TvProgramImpl(TvProgramUnit tvProgram) {
        mStartDateTime = tvProgram.getStartDateTime();
        mDuration = tvProgram.getDuration();
        mEndDateTime = tvProgram.getEndDateTime();
        mChannelId = tvProgram.getChannelId();
        mChannel = tvProgram.getChannel();
        mHD = tvProgram.isHD();
        mCC = tvProgram.isCC();
        mYear = tvProgram.getYear();
        mTask = tvProgram.isScheduled();
        mExpiresDateTime = tvProgram.getExpiresDateTime();
        mRestartEnabled = tvProgram.isRestartEnabled();
        // Passing -1 as the time makes isExpired false whenever the source expiry is 0 or more, so
        // the source's stored catch-up flag is copied rather than its state at a real moment.
        mCatchupEnabled = tvProgram.isCatchupEnabled(-1);
        mScheduleType = tvProgram.getScheduleType();
    }

    public TvProgramImpl(ResponseDataMapper dataMapper, ItvJSONParser<?> parser, JSONObject jsonObject) {
        mTask = Task.UNSCHEDULED;
        mStartDateTime = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.start_date_time", 0L);
        mDuration = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.duration", 0);
        // -1 marks an absent end time so that it can be derived below.
        mEndDateTime = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.end_date_time", -1L);
        if (mEndDateTime == -1L) {
            // Duration is in seconds; the 1000L keeps the product in long arithmetic so long
            // durations cannot overflow int. Start 1,000,000 ms with duration 1800 gives end
            // 2,800,000 ms.
            mEndDateTime = mStartDateTime + mDuration * 1000L;
        }
        mChannelId = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.channel_id", -1);
        mHD = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.hd", false);
        mCC = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.cc", false);
        mYear = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.year", "");
        long seconds = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.expires_date_time", -1L);
        boolean restartEnabled = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.restart_enabled", false);
        boolean catchupEnabled = dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.catchup_enabled", false);
        ItvSession session = ItvSession.getInstance();
        SessionDataManager sessionDataManager = session.getSessionData();
        // Each feature needs both the session entitlement and the program's own flag.
        mRestartEnabled = sessionDataManager.hasRestartTv() && restartEnabled;
        mCatchupEnabled = sessionDataManager.hasCatchupTV() && catchupEnabled;
        // The expiry is an offset in seconds from the program start: start 1,000,000 ms with 3600
        // seconds gives 4,600,000 ms.
        if (mCatchupEnabled && seconds != -1) {
            mExpiresDateTime = mStartDateTime + seconds * 1000;
        }

        final EpgDataManager epg = session.getEpg();
        // Without a loaded EPG the channel stays null; setChannel can attach it later.
        mChannel = epg != null ? epg.getChannelWithId(mChannelId) : null;
        mScheduleType = ScheduleType.from(dataMapper.valueFor(parser, jsonObject, "TvProgramUnit.schedule_type", ""));
    }

    protected TvProgramImpl(Parcel in) {
        mStartDateTime = in.readLong();
        mDuration = in.readInt();
        mEndDateTime = in.readLong();
        mChannelId = in.readInt();
        mChannel = in.readParcelable(ItvChannelObject.class.getClassLoader());
        mHD = in.readByte() != 0;
        mCC = in.readByte() != 0;
        mYear = in.readString();
        mExpiresDateTime = in.readLong();
        mRestartEnabled = in.readByte() != 0;
        mCatchupEnabled = in.readByte() != 0;
        // Relies on the ordinal written by writeToParcel, so both sides need the same ScheduleType
        // constant order.
        mScheduleType = ScheduleType.values()[in.readInt()];
    }

    public long getStartDateTime() {
        return mStartDateTime;
    }

    public int getDuration() {
        return mDuration;
    }

    public long getEndDateTime() {
        return mEndDateTime;
    }

    /**
     * Half-open interval: true from the start instant up to, but not including, the end instant.
     */
    @Override
    public boolean isCurrentlyRunning() {
        long current = System.currentTimeMillis();
        return current >= mStartDateTime && current < mEndDateTime;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public TvChannel getChannel() {
        return mChannel;
    }

    @Override
    public void setChannel(TvChannel channel) {
        mChannel = channel;
    }

    public boolean isHD() {
        return mHD;
    }

    @Override
    public boolean isCC() {
        return mCC;
    }

    @Override
    public void scheduleForRecording(Task task) {
        mTask = task;
    }

    @Override
    public boolean isRestartEnabled() {
        return mRestartEnabled;
    }

    /**
     * currentTime is on the same millisecond scale as the expiry; catch-up is offered only while
     * the stored flag is set and the expiry has not passed.
     */
    @Override
    public boolean isCatchupEnabled(long currentTime) {
        return mCatchupEnabled && !isExpired(currentTime);
    }

    @Override
    public Task isScheduled() {
        return mTask;
    }

    @Override
    public long getExpiresDateTime() {
        return mExpiresDateTime;
    }

    @Override
    public String getExpiresDateTimeString() {
        return UIUtils.createOtherYearDateFormat().format(new Date(mExpiresDateTime));
    }

    /**
     * Being exactly at the expiry time still counts as not expired.
     */
    @Override
    public boolean isExpired(long currentTime) {
        return currentTime > mExpiresDateTime;
    }

    @Override
    public String getYear() {
        return mYear;
    }

    @Override
    public ScheduleType getScheduleType() {
        return mScheduleType;
    }

    public static final Parcelable.Creator<TvProgramImpl> CREATOR = new Parcelable.Creator<TvProgramImpl>() {
        @Override
        public TvProgramImpl createFromParcel(Parcel source) {
            return new TvProgramImpl(source);
        }

        @Override
        public TvProgramImpl[] newArray(int size) {
            return new TvProgramImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly.
        dest.writeLong(mStartDateTime);
        dest.writeInt(mDuration);
        dest.writeLong(mEndDateTime);
        dest.writeInt(mChannelId);
        dest.writeParcelable(mChannel, flags);
        dest.writeByte((byte) (mHD ? 1 : 0));
        dest.writeByte((byte) (mCC ? 1 : 0));
        dest.writeString(mYear);
        dest.writeLong(mExpiresDateTime);
        dest.writeByte((byte) (mRestartEnabled ? 1 : 0));
        dest.writeByte((byte) (mCatchupEnabled ? 1 : 0));
        dest.writeInt(mScheduleType.ordinal());
    }
}
