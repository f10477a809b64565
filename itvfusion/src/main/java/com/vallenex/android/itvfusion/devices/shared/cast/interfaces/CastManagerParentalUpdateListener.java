package com.vallenex.android.itvfusion.devices.shared.cast.interfaces;

import com.vallenex.android.itvfusion.devices.shared.cast.CastManager;

/**
 * A cast screen or notification that shows or hides the cast item as its parental status changes.
 */
public interface CastManagerParentalUpdateListener {
    void onParentalUpdate(CastManager.CastParentalStatus status);
}
