/*
 * Joins a recording's own data with the scheduled program it was made from. Recording data (ids,
 * times, status, device) forwards to a TvRecordingUnit set through setTvRecordingUnit. Program and
 * title data come through TvAsset and getSchedule. isSeries checks the unit for null; every other
 * forwarding default uses it directly, so the unit must be set first. isTask separates a scheduled
 * task from a recorded asset.
 */
package com.vallenex.android.interfaces;

import com.vallenex.android.constants.ScheduleStatus;

import java.util.Collections;
import java.util.List;

/**
 * A recording with the program it records. Recording data forwards to the unit from
 * setTvRecordingUnit(); program and title data to the TvAsset units.
 */
public interface TvRecording extends TvAsset, Episodic, TvRecordingUnit {

    TvRecordingUnit getTvRecordingUnit();

    void setTvRecordingUnit(TvRecordingUnit recordingUnit);

    /**
     * A scheduled task (true) or a recorded asset (false).
     */
    boolean isTask();

    TvProgram getSchedule();

    void setSchedule(TvProgram schedule);

    String getSrsRecordTaskId();

    default boolean isSeries() {
        // A null unit, a null series id and an empty series id all count as not a series. For
        // example, series id "" gives false.
        return getTvRecordingUnit() != null && getTvRecordingUnit().getSeriesId() != null
                && !getTvRecordingUnit().getSeriesId().isEmpty();
    }

    /**
     * The recordings this one groups (e.g. the episodes of a season), none by default.
     */
    default List<? extends TvRecording> getRecordings() {
        // A shared empty list that cannot be changed. Adding to it throws, so implementors that
        // group recordings must override this.
        return Collections.emptyList();
    }

    @Override
    default long getStartDateTime() {
        // Start, end and duration come from the recording unit, not from getSchedule(), so they
        // need not match the program's times.
        return getTvRecordingUnit().getStartDateTime();
    }

    @Override
    default long getEndDateTime() {
        return getTvRecordingUnit().getEndDateTime();
    }

    @Override
    default int getDuration() {
        return getTvRecordingUnit().getDuration();
    }

    @Override
    default String getSeriesId() {
        // Overrides any series id from the asset side with the recording unit's value, which may
        // be null (isSeries allows for that).
        return getTvRecordingUnit().getSeriesId();
    }

    @Override
    default String getId() {
        return getTvRecordingUnit().getId();
    }

    @Override
    default String getRecScheduleId() {
        return getTvRecordingUnit().getRecScheduleId();
    }

    @Override
    default String getRecordingUri() {
        return getTvRecordingUnit().getRecordingUri();
    }

    @Override
    default boolean isNetworkDVR() {
        return getTvRecordingUnit().isNetworkDVR();
    }

    @Override
    default ScheduleStatus getStatus() {
        return getTvRecordingUnit().getStatus();
    }

    @Override
    default String getAdditionalStatusInfo() {
        return getTvRecordingUnit().getAdditionalStatusInfo();
    }

    @Override
    default boolean isEnabled() {
        return getTvRecordingUnit().isEnabled();
    }

    @Override
    default long getScheduleStartDateTime() {
        return getTvRecordingUnit().getScheduleStartDateTime();
    }

    @Override
    default String getDeviceId() {
        return getTvRecordingUnit().getDeviceId();
    }

    @Override
    default String getDeviceName() {
        return getTvRecordingUnit().getDeviceName();
    }

    @Override
    default String getUuid() {
        return getTvRecordingUnit().getUuid();
    }

    @Override
    default boolean isValid(Type type) {
        // The unit judges validity for the kind given, TASK or ASSET. This default does not
        // consult isTask().
        return getTvRecordingUnit().isValid(type);
    }
}
