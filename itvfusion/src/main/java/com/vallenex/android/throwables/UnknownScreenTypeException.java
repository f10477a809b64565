package com.vallenex.android.throwables;

/**
 * Thrown when a screen type name that no ItvScreenType has.
 */
public class UnknownScreenTypeException extends Exception {

    public UnknownScreenTypeException() {
        super();
    }

    public UnknownScreenTypeException(String message) {
        super(message);
    }
}
