package com.vallenex.android.itvfusion.devices.shared.cast.interfaces;

import android.app.PendingIntent;

import com.vallenex.android.constants.ExternalSourceType;

/**
 * Callbacks the cast manager delivers to its client: source updates, taps on the restricted mini
 * controller, and requests to restart the activity.
 */
public interface CastManagerMessageListener {

    /**
     * Called when an update is received for the given external source.
     */
    void onUpdateReceived(String window, ExternalSourceType source, CastManagerDataListener castManagerDataListener);

    /**
     *  Called when a restricted ui is clicked.
     */
    void onRestrictedMiniControllerClicked();

    /**
     * Notifies the client that the application activity needs to be restarted.
     * @param fullActivityPendingIntent The intent to restart the full activity.
     */
    void onCastActivityRestart(PendingIntent fullActivityPendingIntent);

}
