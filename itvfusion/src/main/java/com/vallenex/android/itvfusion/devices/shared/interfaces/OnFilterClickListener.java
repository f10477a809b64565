package com.vallenex.android.itvfusion.devices.shared.interfaces;

import com.vallenex.android.backoffice.vod.VodFilterItem;

/**
 * Told when a VOD filter chip is clicked.
 */
public interface OnFilterClickListener {
    void onFilterClicked(VodFilterItem item);
}
