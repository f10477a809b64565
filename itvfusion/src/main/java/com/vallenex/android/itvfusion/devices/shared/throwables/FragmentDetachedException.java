package com.vallenex.android.itvfusion.devices.shared.throwables;

/**
 * Thrown when a screen needs the fragment shown by the main activity, or a fragment needs its
 * activity, and there is none attached.
 */
public class FragmentDetachedException extends Exception {

    private static final long serialVersionUID = 1L;

    public FragmentDetachedException(String message) {
        super(message);
    }
}
