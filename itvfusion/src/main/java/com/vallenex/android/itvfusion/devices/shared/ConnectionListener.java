package com.vallenex.android.itvfusion.devices.shared;

/**
 * A screen told by the Application when the network connection comes or goes while it is shown.
 */
public interface ConnectionListener {
    void onConnectionChanged(boolean connected);
}
