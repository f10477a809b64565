package com.vallenex.android.constants;

/**
 * How a program or asset stands with the recorder: not scheduled, scheduled alone or as part of a
 * series (possibly disabled), in conflict, or recorded (an asset).
 */
public enum Task {
    UNSCHEDULED,
    SINGLE_RECORDING,
    SINGLE_RECORDING_DISABLED,
    SERIES_RECORDING,
    SERIES_RECORDING_DISABLED,
    CONFLICTING_RECORDING,
    SINGLE_ASSET,
    SERIES_ASSET,
    FAILED_ASSET
}
