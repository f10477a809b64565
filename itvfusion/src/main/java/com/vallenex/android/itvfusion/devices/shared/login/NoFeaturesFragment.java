/*
 * Shows a static screen by inflating the login_no_features_enabled layout, with no logic or
 * listeners of its own; the inflater does not attach the layout to the container.
 */
package com.vallenex.android.itvfusion.devices.shared.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenex.android.itvfusion.R;

public class NoFeaturesFragment extends Fragment {
    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_no_features_enabled, container, false);
    }
}
