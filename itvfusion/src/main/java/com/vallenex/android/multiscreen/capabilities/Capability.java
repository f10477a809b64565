package com.vallenex.android.multiscreen.capabilities;

import com.vallenex.android.multiscreen.ItvScreenDevice;

import org.json.JSONObject;

/**
 * A capability a multiscreen device announces, read from its announcement.
 */
public interface Capability {

    ItvScreenDevice.ItvScreenCapability name();

    /**
     * Reads the capability's details; returns this.
     */
    Capability init(JSONObject jsonObject);
}
