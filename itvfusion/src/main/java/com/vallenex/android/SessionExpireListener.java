package com.vallenex.android;

/**
 * An activity that closes when the session expires.
 */
public interface SessionExpireListener {

    /**
     * Closes the activity and what it holds of the session.
     */
    void release();

    String getLocalClassName();
}
