/*
 * Fragment-bound promise callback for a content update that always dismisses the shared details
 * progress dialog first; success then goes back through the main activity, and failure shows an
 * error through the shared details object.
 */
package com.vallenex.android.itvfusion.devices.shared.fragments;

import android.support.v4.app.Fragment;

import com.vallenex.android.itvfusion.devices.shared.throwables.FragmentDetachedException;
import com.vallenex.android.utils.async.Promise;

class ContentUpdateCallback extends Promise.UICallback<Void> {

    final SharedDetailsInfo detailsInfo;

    ContentUpdateCallback(SharedDetailsInfo detailsInfo, Fragment fragment) {
        super(fragment);
        this.detailsInfo = detailsInfo;
    }

    @Override
    protected void onArrival(Void result) {
        detailsInfo.updateContentProgressDialog.dismiss();
        // Going back is skipped when the fragment is already detached.
        try {
            detailsInfo.getMainActivity().onBackPressed();
        } catch (FragmentDetachedException e) {
            // Do nothing
        }
    }

    @Override
    protected void onError(Exception exception) {
        detailsInfo.updateContentProgressDialog.dismiss();
        detailsInfo.showRSError();
    }
}
