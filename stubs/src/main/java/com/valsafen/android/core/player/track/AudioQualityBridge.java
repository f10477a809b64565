// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.core.player.track;

public interface AudioQualityBridge extends QualityBridge {
    int getMinAudioSamplingRate();

    int getMaxAudioSamplingRate();

    void setEventsListener(EventsListener listener);

    interface EventsListener {
        void onUpdateQualityEvent(AudioQualityBridge qualityBridge);
    }
}
