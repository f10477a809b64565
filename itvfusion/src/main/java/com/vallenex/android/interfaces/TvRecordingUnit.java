package com.vallenex.android.interfaces;

import android.os.Parcelable;

import com.vallenex.android.constants.ScheduleStatus;

/**
 * A recording: a task (scheduled) or an asset (recorded), on a recorder device.
 */
public interface TvRecordingUnit extends TimedUnit, Parcelable {

    enum Type {
        TASK,
        ASSET
    }

    String getId();

    String getRecScheduleId();

    String getSeriesId();

    String getRecordingUri();

    boolean isNetworkDVR();

    ScheduleStatus getStatus();

    String getAdditionalStatusInfo();

    boolean isEnabled();

    long getScheduleStartDateTime();

    String getDeviceId();

    String getDeviceName();

    /**
     * The id of the recorded content the metadata service knows it by, "" when none.
     */
    String getUuid();

    /**
     * Whether the recording is complete enough to be shown as the given type.
     */
    boolean isValid(Type type);
}
