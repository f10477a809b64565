package com.vallenex.android.constants;

/**
 * The outcome of a playback request, as reported to the screen that sent it.
 */
public enum PlayStatus {
    OK(0),
    UNKNOWN_ERROR(1),
    NOT_PURCHASED(2),
    PARENTAL(3),
    DEVICE_TYPE_DENIED(4),
    PRM_BLOCKED(5),
    CANNOT_EXECUTE(6),
    NO_CONTENT(7),
    RESTRICTED(8),
    REQUEST_REJECTED(9),
    STANDBY(10),
    TECHNICALLY_UNPLAYABLE(11);

    private final int value;

    PlayStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
