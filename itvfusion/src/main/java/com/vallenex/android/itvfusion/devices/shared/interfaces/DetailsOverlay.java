package com.vallenex.android.itvfusion.devices.shared.interfaces;

import com.vallenex.android.interfaces.VideoDetails;

/**
 * The overlay over the player that shows the details of the item playing.
 */
public interface DetailsOverlay {

    /** Clears all information displayed in the overlay. */
    void clear();

    /** Shows the given details. */
    void onDetailsUpdated(VideoDetails videoDetails);
}
