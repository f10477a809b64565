// Stand-in for Google Play services' cast framework (play-services-cast-framework): a session with
// a receiver, from its start to its end.
package com.google.android.gms.cast.framework;

public abstract class Session {

    static final int CONNECTING = 1, CONNECTED = 2, ENDED = 3;

    int state = CONNECTING;

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }
}
