/*
 * Shows an on-screen remote and sends each key press to the device held in parentObject.
 * onCreateView inflates the vod layout as the root and passes it to presentView. getContentView
 * builds the remote and installs its key listener. In the listener, the application's mapper turns
 * the pressed key into a remote key, and StbManager sends that key to the device.
 */
package com.vallenex.android.itvfusion.devices.phones.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.constants.ItvScreenRemoteKey;
import com.vallenex.android.itvfusion.devices.shared.App;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.constants.ItvFragmentType;
import com.vallenex.android.itvfusion.devices.shared.fragments.SharedFragment;
import com.vallenex.android.itvfusion.devices.shared.views.RemoteControlLayout;
import com.vallenex.android.multiscreen.ItvScreenDevice;
import com.vallenex.android.multiscreen.StbManager;
import com.vallenex.android.utils.ItvLog;

/**
 * The phone's on-screen remote control for the companion device it was opened for: each key
 * pressed is sent to that device, when it has a remote key for it.
 */
public class RemoteControlFragment extends SharedFragment<ItvScreenDevice> {

    private static final String TAG = RemoteControlFragment.class.getSimpleName();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vod, container, false);
        presentView(root);
        return root;
    }

    @Override
    protected View getContentView(ViewGroup container) {
        RemoteControlLayout remoteControl = (RemoteControlLayout) LayoutInflater.from(getActivity()).inflate(R.layout.remote_control, container, false);
        // A press does nothing when the fragment has no device or the mapper has no remote key for
        // it. Both checks run on every press, so a device set later is picked up without
        // rebuilding the view.
        remoteControl.setRCLister(key -> {
            // The mapper is read through the activity on every press, so the fragment must still
            // be attached when a key is pressed.
            ItvScreenRemoteKey remoteKey = ((App) getActivity().getApplication()).remoteControlKeysMapper.getRemoteKey(key);
            if (parentObject != null && remoteKey != null) {
                try {
                    // Sending failures are only logged at debug level, so a press aimed at a
                    // vanished device is dropped without any message to the user.
                    StbManager.getInstance().sendKeyCommand(parentObject, remoteKey);
                } catch (StbManager.DeviceNotFoundException e) {
                    // The log names the device that the exception reports, which is not
                    // necessarily parentObject as printed.
                    ItvLog.d(TAG, e.getDevice() + " not found");
                } catch (java.lang.InstantiationException e) {
                    ItvLog.d(TAG, e.toString());
                }
            }
        });
        return remoteControl;
    }

    @Override
    protected View getTitleView(ViewGroup container) {
        return null;
    }

    @Override
    public ItvFragmentType getType() {
        return ItvFragmentType.REMOTE_CONTROL;
    }
}
