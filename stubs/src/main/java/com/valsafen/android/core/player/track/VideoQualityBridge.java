// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.core.player.track;

public interface VideoQualityBridge extends QualityBridge {
    int getWidth();

    int getHeight();

    double getFrameRate();

    Double getFirstFrame();

    void setEventsListener(EventsListener listener);

    interface EventsListener {
        void onUpdateQualityEvent(VideoQualityBridge qualityBridge);
    }
}
