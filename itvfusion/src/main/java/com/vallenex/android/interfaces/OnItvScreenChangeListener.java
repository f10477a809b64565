package com.vallenex.android.interfaces;

import com.vallenex.android.multiscreen.ItvScreenDevice;

/**
 * Hears of multiscreen devices appearing and leaving.
 */
public interface OnItvScreenChangeListener {

    void itvScreenAdded(ItvScreenDevice device);

    void itvScreenRemoved(ItvScreenDevice device);

    void itvScreenListUpdated(ItvScreenDevice[] devices);

    /** Puts the chosen companion device back in the list when it is missing from it. */
    void itvScreenAddCompanionDeviceIfPresentedToList();
}
