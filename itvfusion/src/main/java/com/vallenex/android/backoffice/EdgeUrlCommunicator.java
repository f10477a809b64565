package com.vallenex.android.backoffice;

import android.content.Context;

import com.vallenex.android.AbsUrlCommunicator;

/**
 * The HTTP client of the edge (back office) server.
 */
public class EdgeUrlCommunicator extends AbsUrlCommunicator {

    public EdgeUrlCommunicator(Context context, int certificateResource) {
        super(context, certificateResource);
    }
}
