package com.telvinex.OSMPAdMgr;

import android.content.Context;
import android.view.View;

/** What an ad call needs from the app's UI: its context, the video view and the VPAID UI configuration. */
public interface VOOSMPAdUISettings {

    Context getContext();

    View getVideoView();

    String getVPAIDUIConfiguration();
}
