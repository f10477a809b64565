package com.vallenex.android.interfaces;

import android.os.Parcelable;

import com.vallenex.android.constants.Task;
import com.vallenex.android.interfaces.impl.ScheduleType;

/**
 * A program in a channel's schedule: when it runs, on which channel, and what may be done with it
 * (restart, catch-up, recording).
 */
public interface TvProgramUnit extends TimedUnit, Parcelable {

    boolean isCurrentlyRunning();

    int getChannelId();

    TvChannel getChannel();

    void setChannel(TvChannel channel);

    boolean isHD();

    boolean isCC();

    void scheduleForRecording(Task task);

    boolean isRestartEnabled();

    /**
     * Catch-up is on for the program and has not expired at the given time.
     */
    boolean isCatchupEnabled(long currentTime);

    /**
     * How the program stands with the recorder.
     */
    Task isScheduled();

    long getExpiresDateTime();

    String getExpiresDateTimeString();

    boolean isExpired(long currentTime);

    String getYear();

    ScheduleType getScheduleType();
}
