package com.vallenex.android.interfaces;

/**
 * A device that records for the user (a network recorder or a box at home).
 */
public interface Recorder {

    String getName();

    String getRSDeviceId();

    boolean isNDVR();

    boolean isPVREnabled();

    boolean isRunning();
}
