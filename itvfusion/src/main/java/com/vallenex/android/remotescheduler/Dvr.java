/*
 * Holds one recorder of the remote scheduler as read-only values. It is built either from a JSON
 * answer, where missing keys get defaults, or directly for the fixed whole-home entry. The getters
 * serve the Recorder interface, and the device id doubles as the object's unique id.
 */
package com.vallenex.android.remotescheduler;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvObject;
import com.vallenex.android.interfaces.Recorder;

import org.json.JSONObject;

/**
 * A recorder of the remote scheduler: a network recorder or a box at home. {@link #WHDVR} stands
 * for the whole-home recorder.
 */
public class Dvr extends ItvObject implements Recorder {

    /**
     * Has an empty device id, is not a network recorder, and counts as PVR-enabled and running.
     */
    public static final Dvr WHDVR = new Dvr("WHDVR", "", false, true, true);

    private final String name;
    private final String rsDeviceId;
    private final boolean ndvr;
    private final boolean pvrEnabled;
    private final boolean running;

    /**
     * Sets the fields directly without reading any JSON, as used for the whole-home constant.
     */
    Dvr(String name, String rsDeviceId, boolean ndvr, boolean pvrEnabled, boolean running) {
        this.name = name;
        this.rsDeviceId = rsDeviceId;
        this.ndvr = ndvr;
        this.pvrEnabled = pvrEnabled;
        this.running = running;
    }

    /**
     * From {"deviceId", "name", "ndvr", "pvrEnabled", "running"}.
     */
    public Dvr(ItvJSONParser<?> parser, JSONObject json) {
        super(parser, json);
        // Falls back to "id" when "deviceId" is absent; with neither key the id is the empty
        // string.
        rsDeviceId = json.optString("deviceId", json.optString("id"));
        name = json.optString("name", rsDeviceId);
        ndvr = json.optBoolean("ndvr", false);
        // Without the key, a network recorder counts as not PVR-enabled and a home box as enabled.
        pvrEnabled = json.optBoolean("pvrEnabled", !ndvr);
        running = json.optBoolean("running", true);
    }

    @Override
    protected String getUniqueId() {
        return rsDeviceId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRSDeviceId() {
        return rsDeviceId;
    }

    @Override
    public boolean isNDVR() {
        return ndvr;
    }

    @Override
    public boolean isPVREnabled() {
        return pvrEnabled;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public String toString() {
        return name;
    }
}
