/*
 * Shows the screen devices known to the main activity as a clickable list and keeps that list in
 * step with device discovery. getContentView builds the list and its adapter from the main
 * activity's device list. When that list cannot be reached, it uses the list held by the parent
 * instead. While the fragment is resumed, it is registered as a screen-change listener on the
 * StbManager singleton. Additions and removals then go straight into the adapter, while list-wide
 * updates and companion checks are passed on to the main activity. Tapping a row makes that device
 * the companion device and navigates back.
 */
package com.vallenex.android.itvfusion.devices.phones.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallenex.android.interfaces.OnItvScreenChangeListener;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.phones.adapters.ItvScreenAdapter;
import com.vallenex.android.itvfusion.devices.phones.views.FragmentLayout;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.utils.ItvLog;

import java.util.List;

public class MultiscreenFragment extends SharedFragment<ItvScreenDevice> implements AdapterView.OnItemClickListener, OnItvScreenChangeListener {

    private static final String TAG = MultiscreenFragment.class.getSimpleName();
    /**
     * Null until getContentView creates it; itvScreenAdded and itvScreenRemoved skip their work
     * while it is null.
     */
    private ItvScreenAdapter mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentLayout mainContent = (FragmentLayout) inflater.inflate(R.layout.remote_fragment, container, false);
        mainContent.setBackgroundColor(brandingDataManager.getBackground());
        presentView(mainContent);
        return mainContent;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (FragmentDetachedException e) {
            ItvLog.e(TAG, e.toString());
        }
    }

    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.MULTISCREEN;
    }

    @Override
    public View getContentView(ViewGroup container) {
        ListView mainContent = new ListView(getActivity());
        mainContent.setOnItemClickListener(this);
        List<ItvScreenDevice> lst;
        try {
            lst = getMainActivity().getMseDevices();
        } catch (FragmentDetachedException | java.lang.InstantiationException e) {
            lst = getParentList();
        }
        mAdapter = new ItvScreenAdapter(getActivity(),
                R.layout.itv_screen, lst, brandingDataManager, sessionDataManager.getDeviceId());
        mainContent.setAdapter(mAdapter);
        return mainContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registration happens in onResume and is undone in onPause, so callbacks reach this
            // fragment only while it is in the foreground. A null singleton or an
            // InstantiationException just skips the step.
            if (StbManager.getInstance() != null) {
                StbManager.getInstance().addOnItvScreenChangeListener(this);
            }
        } catch (java.lang.InstantiationException e) {

        }
    }

    @Override
    public void onPause() {
        try {
            if (StbManager.getInstance() != null) {
                StbManager.getInstance().removeOnItvScreenChangeListener(this);
            }
        } catch (java.lang.InstantiationException e) {

        }
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The tapped row's tag is taken as the device. Rows are then redrawn for the new
            // selection before the back action leaves this screen. A detached fragment ignores the
            // tap.
            getMainActivity().setCompanionDevice((ItvScreenDevice) view.getTag());
            mAdapter.notifyDataSetChanged();
            getMainActivity().onBackPressed();
        } catch (FragmentDetachedException ignore) {}
    }

    @Override
    public void itvScreenAdded(ItvScreenDevice mseItvScreen) {
        if (mAdapter != null) {
            ItvLog.d(TAG, "adding " + mseItvScreen.toString());

            mAdapter.add(mseItvScreen);
        }
    }

    @Override
    public void itvScreenRemoved(ItvScreenDevice mseItvScreen) {
        if (mAdapter != null) {
            ItvLog.d(TAG, "removing " + mseItvScreen.toString());

            // Unlike additions, removals are also reported to the main activity, after the row has
            // been dropped from the adapter.
            mAdapter.remove(mseItvScreen);
            try {
                getMainActivity().itvScreenRemoved(mseItvScreen);
            }catch (FragmentDetachedException ignore){}
        }
    }

    @Override
    public void itvScreenListUpdated(ItvScreenDevice[] items) {
        // The adapter is not touched here. Both main activity handlers receive the full array, and
        // a detached fragment only prints the stack trace.
        try {
            getMainActivity().onMultiscreenUpdate(items);
            getMainActivity().mseDevicesUpdated(items);
        } catch (FragmentDetachedException ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void itvScreenAddCompanionDeviceIfPresentedToList() {
        try {
            getMainActivity().changeCompanionDeviceIfNotPresented();
        } catch (FragmentDetachedException ignore) {}
    }

    @Override
    public View getTitleView(ViewGroup parent) throws Fragment.InstantiationException {
        // No custom title view is supplied for this screen.
        return null;
    }

    @Override
    public boolean isRootFragment() {
        return false;
    }
}
