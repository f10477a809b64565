package com.vallenex.android.itvfusion.devices.tablets.fragments;

import com.vallenex.android.itvfusion.devices.shared.fragments.VodFilteredListSharedFragment;

/**
 * The filtered VOD list on tablets. The shared part loads the list and shows it, the
 * no-content message or the retry button; the tablet adds nothing on arrival or error.
 */
public class VodFilteredListFragment extends VodFilteredListSharedFragment {

    @Override
    protected void onError() {
    }

    @Override
    protected void onArrive() {
    }
}
