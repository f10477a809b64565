/*
 * Lets a content-model object act as a scheduled program. Every schedule method forwards to a
 * TvProgramUnit held by the implementor, while title and other basic data still come from
 * CommonInfo. Each forwarding default uses the unit without a null check, so setTvProgramUnit must
 * run before any of them. Implementors supply only the two unit accessors. They may override
 * getSeriesId, which otherwise answers "".
 */
package com.vallenex.android.interfaces;

import com.vallenex.android.constants.Task;
import com.vallenex.android.interfaces.impl.ScheduleType;

/**
 * A scheduled program. Schedule data forwards to the unit from setTvProgramUnit().
 */
public interface TvProgram extends CommonInfo, TvProgramUnit {

    TvProgramUnit getTvProgramUnit();

    void setTvProgramUnit(TvProgramUnit tvProgramUnit);

    @Override
    default long getStartDateTime() {
        return getTvProgramUnit().getStartDateTime();
    }

    @Override
    default long getEndDateTime() {
        return getTvProgramUnit().getEndDateTime();
    }

    @Override
    default int getDuration() {
        return getTvProgramUnit().getDuration();
    }

    @Override
    default boolean isCurrentlyRunning() {
        return getTvProgramUnit().isCurrentlyRunning();
    }

    @Override
    default int getChannelId() {
        return getTvProgramUnit().getChannelId();
    }

    /**
     * The channel lives on the unit, so setChannel here is seen by anything reading the same unit.
     */
    @Override
    default TvChannel getChannel() {
        return getTvProgramUnit().getChannel();
    }

    @Override
    default void setChannel(TvChannel channel) {
        getTvProgramUnit().setChannel(channel);
    }

    @Override
    default boolean isHD() {
        return getTvProgramUnit().isHD();
    }

    @Override
    default boolean isCC() {
        return getTvProgramUnit().isCC();
    }

    /**
     * The Task passed in is handed to the unit, which keeps the program's recording state.
     */
    @Override
    default void scheduleForRecording(Task task) {
        getTvProgramUnit().scheduleForRecording(task);
    }

    @Override
    default boolean isRestartEnabled() {
        return getTvProgramUnit().isRestartEnabled();
    }

    @Override
    default boolean isCatchupEnabled(long currentTime) {
        return getTvProgramUnit().isCatchupEnabled(currentTime);
    }

    /**
     * Catch-up is available now.
     */
    default boolean isCatchupEnabled() {
        // Uses the wall clock in epoch milliseconds, so the answer can change between calls once
        // catch-up expires. Callers that need one consistent instant should pass it to
        // isCatchupEnabled(long).
        return isCatchupEnabled(System.currentTimeMillis());
    }

    @Override
    default Task isScheduled() {
        // Returns a Task rather than a boolean. UNSCHEDULED means no recording is planned.
        return getTvProgramUnit().isScheduled();
    }

    @Override
    default long getExpiresDateTime() {
        return getTvProgramUnit().getExpiresDateTime();
    }

    @Override
    default String getExpiresDateTimeString() {
        return getTvProgramUnit().getExpiresDateTimeString();
    }

    @Override
    default boolean isExpired(long currentTime) {
        // No clock-reading variant exists, so callers always give the time to test against.
        return getTvProgramUnit().isExpired(currentTime);
    }

    @Override
    default String getYear() {
        return getTvProgramUnit().getYear();
    }

    @Override
    default ScheduleType getScheduleType() {
        return getTvProgramUnit().getScheduleType();
    }

    /**
     * The id of the series the program belongs to, "" when none.
     */
    default String getSeriesId() {
        // The default ignores the unit, so programs report no series unless the implementor
        // overrides this.
        return "";
    }
}
