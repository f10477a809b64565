/*
 * Maps the status strings of schedules and recorded assets to constants and sorts them into task
 * and asset groups. parse compares the whole string exactly, so "idle.ready" gives INVALID while
 * "IDLE.READY" gives TASK_PENDING. Any unmatched string gives INVALID, and null throws
 * NullPointerException.
 */
package com.vallenex.android.constants;

public enum ScheduleStatus {
    ONGOING("ONGOING"),
    OPERATIONAL("OPERATIONAL"),
    TASK_PENDING("IDLE.READY"),
    TASK_DISABLED("IDLE.ATRISK"),
    TASK_RECORDING("ACTIVE.RECORDING.FROMSTART.OK"),
    ASSET_WRITABLE("WRITABLE"),
    ASSET_PROTECTED("PROTECTED"),
    ASSET_FULL("DONE_FULL"),
    ASSET_FAILED("DONE_EMPTY"),
    ASSET_UNKNOWN("UNKNOWN"),
    ASSET_INGESTED("INGESTED"),
    ASSET_DONE_FAILED("FAILED"),
    INVALID("");

    private final String mStatus;

    ScheduleStatus(String s) {
        mStatus = s;
    }

    public static ScheduleStatus parse(String status) {
        for (ScheduleStatus e : ScheduleStatus.values()) {
            if (status.equals(e.mStatus))
                return e;
        }
        return INVALID;
    }

    public boolean isTaskStatus() {
        switch (this) {
            case TASK_PENDING:
            case TASK_DISABLED:
            case TASK_RECORDING:
            // OPERATIONAL also appears in isAssetStatus, so it counts as both a task and an asset
            // status.
            case OPERATIONAL:
                return true;
            default:
                return false;
        }
    }

    public boolean isAssetStatus() {
        switch (this) {
            case ASSET_WRITABLE:
            case ASSET_PROTECTED:
            case ASSET_FULL:
            case ASSET_FAILED:
            case ASSET_UNKNOWN:
            case ASSET_INGESTED:
            case ASSET_DONE_FAILED:
            case OPERATIONAL:
                return true;
            default:
                return false;
        }
    }
}
