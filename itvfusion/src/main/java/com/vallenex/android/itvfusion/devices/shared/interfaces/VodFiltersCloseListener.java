package com.vallenex.android.itvfusion.devices.shared.interfaces;

/**
 * Told when the VOD filters panel is closed, so the filtered list can load with the new filters.
 */
public interface VodFiltersCloseListener {
    void onVodFiltersClose();
}
