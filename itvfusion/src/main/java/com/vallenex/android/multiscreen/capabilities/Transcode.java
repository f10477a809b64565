package com.vallenex.android.multiscreen.capabilities;

import com.vallenex.android.multiscreen.ItvScreenDevice;

import org.json.JSONObject;

/**
 * ItvScreen device capability representing the availability of transcode streams.
 */
public class Transcode implements Capability {

    private static final String AVAILABLE_STREAMS_TAG = "AvailableTranscoderStreams";
    private int availableStreams = -1;

    /**
     * This Capability's name.
     *
     * @return {@link ItvScreenDevice.ItvScreenCapability#TRANSCODING}.
     */
    @Override
    public ItvScreenDevice.ItvScreenCapability name() {
        return ItvScreenDevice.ItvScreenCapability.TRANSCODING;
    }

    @Override
    public Capability init(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt gives -1 when the key is absent or its value can't be read as an int. A null
            // object keeps whatever value was there before.
            availableStreams = jsonObject.optInt(AVAILABLE_STREAMS_TAG, -1);
        }
        return this;
    }

    /**
     * Gets the number of available transcoded streams.
     *
     * @return the number of available transcoded streams, -1 if it was not provided.
     */
    public int getAvailableStreams() {
        return availableStreams;
    }

    @Override
    public String toString() {
        return Transcode.class.getName()
                + " with " + availableStreams + " available streams";
    }

    @Override
    public boolean equals(Object another) {
        return another instanceof Transcode &&
                availableStreams == ((Transcode) another).availableStreams;
    }

    @Override
    public int hashCode() {
        // Equality rests only on availableStreams, so using it as the hash keeps hashCode
        // consistent with equals.
        return availableStreams;
    }
}
