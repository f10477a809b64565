// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.core.player.track;

import java.util.List;

/** A media track as the native player core reports it, with its renditions. */
public interface MediaTrackBridge {
    String getId();

    int getUid();

    String getLabel();

    String getLanguage();

    String getKind();

    List<QualityBridge> getQualities();

    List<QualityBridge> getTargetQuality();

    QualityBridge getActiveQuality();

    boolean getEnabled();

    void setEnabled(boolean enabled);

    void setTargetQuality(QualityBridge quality);

    void setTargetQualities(List<QualityBridge> qualities);

    void clearTargetQuality();

    void setEventsListener(EventsListener listener);

    interface EventsListener {
        void onActiveQualityChange(QualityBridge qualityBridge);

        void onQualityUnavailable(QualityBridge qualityBridge);

        void onTargetQualityChange(List<QualityBridge> qualityBridges);
    }
}
