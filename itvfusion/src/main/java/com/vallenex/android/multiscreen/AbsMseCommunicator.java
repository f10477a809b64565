package com.vallenex.android.multiscreen;

import com.vallenex.android.constants.ExternalSourceType;
import com.vallenex.android.constants.ItvScreenRemoteKey;
import com.vallenex.android.interfaces.CommonInfo;

/**
 * Talks to one kind of multiscreen device; a device keeps the class it is reached through. Each
 * command carries its sequence number, by which the device's answer is matched.
 */
public abstract class AbsMseCommunicator {

    /**
     * Sends a playback status (see PlayStatus values) for a command back to the device.
     */
    public abstract void sendStatusUpdate(ItvScreenDevice device, int status, Integer commandId);

    /**
     * Asks the device to play the content from the position (seconds).
     */
    public abstract void sendPush(ItvScreenDevice device, CommonInfo content, int position, int commandId);

    /**
     * Asks the device for what it plays, to continue it here.
     */
    public abstract void sendPull(ItvScreenDevice device, int commandId);

    /**
     * Sends a remote control key to the device.
     */
    public abstract void sendKey(ItvScreenDevice device, ItvScreenRemoteKey key, int commandId);

    /**
     * Asks the device to transcode the content for this one.
     */
    public abstract void sendTranscode(ItvScreenDevice device, String uri, ExternalSourceType sourceType, int commandId);
}
