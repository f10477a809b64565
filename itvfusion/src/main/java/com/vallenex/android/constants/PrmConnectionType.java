package com.vallenex.android.constants;

/**
 * The network a playback is requested over, by the name the PRM server knows it by.
 */
public enum PrmConnectionType {
    WIFI("wifi"),
    MOBILE("mobile"),
    UNKNOWN("unknown");

    private final String type;

    PrmConnectionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
