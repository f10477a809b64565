// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.error;

/** What went wrong in the player: a code, a message and, when known, its cause. */
public class ValsaFenError extends Exception {
    private final ErrorCode code;

    public ValsaFenError(ErrorCode code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
