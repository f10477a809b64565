package com.vallenex.android.itvfusion.devices.shared.interfaces;

/**
 * Told when a fragment's root layout changes size.
 */
public interface SizeChangedListener {
    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
