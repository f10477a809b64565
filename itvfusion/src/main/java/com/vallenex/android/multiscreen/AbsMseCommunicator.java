package com.vallenex.android.multiscreen;

/**
 * Talks to one kind of multiscreen device; a device keeps the class it is reached through.
 */
public abstract class AbsMseCommunicator {

    /**
     * Sends a playback status (see PlayStatus values) for a command back to the device.
     */
    public abstract void sendStatusUpdate(ItvScreenDevice device, int status, Integer commandId);
}
