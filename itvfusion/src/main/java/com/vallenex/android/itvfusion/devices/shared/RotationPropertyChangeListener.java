package com.vallenex.android.itvfusion.devices.shared;

/**
 * A screen told by the Application when the system's auto-rotate setting changes while it is
 * shown, so it can set its orientation again.
 */
public interface RotationPropertyChangeListener {
    void onSystemRotationPropertyChanged();
}
