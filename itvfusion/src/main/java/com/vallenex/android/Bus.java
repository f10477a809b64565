package com.vallenex.android;

import android.content.Context;

import com.vallenex.android.backoffice.EdgeUrlCommunicator;
import com.vallenex.android.utils.async.Pipeline;

/**
 * The session's channels of background work: network calls (prioritized, several at once),
 * serial storage work, and the HTTP client.
 */
public class Bus {

    public final Pipeline network;
    public final Pipeline serial;
    public final EdgeUrlCommunicator http;

    public Bus(Context context, int certificateResource) {
        network = new Pipeline("NETWORK", new Pipeline.Options().setPrioritized(true).setWorkers(4));
        serial = new Pipeline("SERIAL", new Pipeline.Options().setPrioritized(true).setWorkers(1));
        http = new EdgeUrlCommunicator(context, certificateResource);
    }
}
