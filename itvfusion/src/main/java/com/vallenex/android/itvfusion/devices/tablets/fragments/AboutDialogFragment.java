/*
 * A dialog fragment for the about screen. newInstance stores an optional player name and DRM
 * version in the arguments bundle. onCreateView rebuilds them into a pair and passes it, with the
 * current session's branding, to a shared helper that builds the view. onCreateDialog drops the
 * window title.
 */
package com.vallenex.android.itvfusion.devices.tablets.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vallenex.android.ItvSession;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;

public class AboutDialogFragment extends DialogFragment {

    public static AboutDialogFragment newInstance(@Nullable Pair<String, String> playerInfo) {
        AboutDialogFragment fragment = new AboutDialogFragment();

        // With a null playerInfo no arguments are set, so onCreateView passes a null pair rather
        // than a pair of empty strings.
        if (playerInfo != null) {
            Bundle args = new Bundle();
            args.putString("player", playerInfo.first);
            args.putString("drmVersion", playerInfo.second);

            fragment.setArguments(args);
        }

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A bundle lacking either key yields an empty string for that half of the pair.
        Pair<String, String> playerInfo = args != null
                ? new Pair<>(
                        args.getString("player", ""),
                        args.getString("drmVersion", ""))

                : null;

        // Branding is null when no session instance exists.
        return AppUtils.getAboutFragmentView(inflater, container, playerInfo, ItvSession.getInstance() != null ? ItvSession.getInstance().getBranding() : null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog != null && dialog.getWindow() != null) {
            // Android requires requestFeature to run before the dialog's content is added, which
            // is why it happens here rather than later.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }
}
