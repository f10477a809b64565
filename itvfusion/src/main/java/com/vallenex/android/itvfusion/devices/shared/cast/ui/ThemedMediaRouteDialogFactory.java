/*
 * Replaces the support library's default route chooser with the themed one. The two listeners are
 * fixed when the factory is built and are attached to every chooser fragment it makes.
 */
package com.vallenex.android.itvfusion.devices.shared.cast.ui;

import android.content.DialogInterface;
import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

/**
 * Makes the themed route chooser, handing it the cancel and show listeners given here (either may
 * be null).
 */
public class ThemedMediaRouteDialogFactory extends MediaRouteDialogFactory {

    private final DialogInterface.OnCancelListener cancelListener;
    private final DialogInterface.OnShowListener showListener;

    public ThemedMediaRouteDialogFactory(DialogInterface.OnCancelListener cancelListener, DialogInterface.OnShowListener showListener) {
        this.cancelListener = cancelListener;
        this.showListener = showListener;
    }

    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        // A new fragment is made on each call, so both listeners are set again on every instance
        // instead of being kept on one.
        ThemedMediaRouteChooserDialogFragment fragment = new ThemedMediaRouteChooserDialogFragment();
        fragment.setOnCancelListener(cancelListener);
        fragment.setOnShowListener(showListener);
        return fragment;
    }
}
