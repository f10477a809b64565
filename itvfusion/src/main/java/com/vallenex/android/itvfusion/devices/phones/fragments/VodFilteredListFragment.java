package com.vallenex.android.itvfusion.devices.phones.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.vallenex.android.itvfusion.devices.shared.fragments.VodFilteredListSharedFragment;

/**
 * The filtered VOD list on phones. The shared part loads the list and shows it, the
 * no-content message or the retry button; the phone adds nothing on arrival or error.
 */
public class VodFilteredListFragment extends VodFilteredListSharedFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared part inflates the frame; the list goes into its content here.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        presentView(root);
        return root;
    }

    @Override
    protected void onError() {
    }

    @Override
    protected void onArrive() {
    }
}
