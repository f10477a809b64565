package com.vallenex.android.itvfusion.devices.shared.cast;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

/**
 * The cast button's action provider in the action bar. Once the app is connected to a cast
 * device, the button shows it (activated).
 */
public class MediaRouteActionProviderConnectable extends ActionProvider {

    private MediaRouteButton button;
    private boolean connected;

    public MediaRouteActionProviderConnectable(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        button = new MediaRouteButton(getContext());
        button.setActivated(connected);
        return button;
    }

    public void onApplicationConnected() {
        connected = true;
        if (button != null) {
            button.setActivated(true);
        }
    }
}
