package com.vallenex.android.throwables;

/**
 * Thrown when the recording quota left is too small for the recording asked for.
 */
public class InsufficientQuotaException extends Exception {

    public InsufficientQuotaException() {
        super();
    }

    public InsufficientQuotaException(String message) {
        super(message);
    }
}
