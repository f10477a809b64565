// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface VideoQuality extends Quality {
    int getWidth();

    int getHeight();

    double getFrameRate();

    Double getFirstFrame();
}
