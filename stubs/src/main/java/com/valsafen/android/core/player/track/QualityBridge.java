// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.core.player.track;

/** A rendition as the native player core reports it. */
public interface QualityBridge {
    String getId();

    int getUid();

    String getName();

    long getBandwidth();

    String getCodecs();
}
