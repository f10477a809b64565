package com.vallenex.android.interfaces;

/**
 * Something placed in time: start and end in epoch milliseconds, duration in seconds.
 */
public interface TimedUnit {

    long getStartDateTime();

    long getEndDateTime();

    int getDuration();
}
