package com.vallenex.android.throwables;

/**
 * Thrown when the session data an activity needs is gone, so it has to close.
 */
public class EmergencyReleaseException extends Exception {

    public EmergencyReleaseException() {
        super();
    }

    public EmergencyReleaseException(String message) {
        super(message);
    }
}
