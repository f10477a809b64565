package com.vallenex.android.interfaces;

/**
 * A channel together with the program it shows.
 */
public interface ChannelScheduleCarrier {

    TvChannel getChannel();

    TvProgram getSchedule();
}
