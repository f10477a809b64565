// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.error;

public enum ErrorCode {
    SOURCE_INVALID(2000),
    NETWORK_ERROR(3000),
    CONTENT_PROTECTION_ERROR(6000);

    private final int id;

    ErrorCode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
