package com.telvinex.OSMPAdMgr;

import android.content.Context;
import android.view.View;

/** What an IMA ad call needs from the app: its context and the view the ads play over. */
public interface VOOSMPAdIMASettings {

    Context getContext();

    View getView();
}
