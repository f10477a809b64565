package com.vallenex.android.itvfusion.devices.shared.login.chooser;

/**
 * Told which account of the chooser's pager the user picked.
 */
public interface PagerItemSelected {
    void onItemSelected(int position);
}
