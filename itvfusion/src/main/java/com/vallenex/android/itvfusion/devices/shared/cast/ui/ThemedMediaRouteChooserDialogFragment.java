/*
 * Route chooser dialog fragment that builds its dialog under the CCLCastDialog theme and forwards
 * the dialog's show and cancel events to listeners set from outside.
 */
package com.vallenex.android.itvfusion.devices.shared.cast.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.MediaRouteChooserDialog;
import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.view.ContextThemeWrapper;

import com.vallenex.android.itvfusion.R;

public class ThemedMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment implements DialogInterface.OnShowListener {

    @Override
    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle bundle) {
        // The fragment registers itself as the show listener so that onShow can relay the event.
        final MediaRouteChooserDialog dialog = super.onCreateChooserDialog(new ContextThemeWrapper(context, R.style.CCLCastDialog), bundle);
        dialog.setOnShowListener(this);
        return dialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (onShowListener != null) {
            onShowListener.onShow(dialogInterface);
        }
    }

    /**
     * The base cancel handling runs first, then the optional external listener; a null listener
     * means nothing is forwarded.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnCancelListener cancelListener;
}
