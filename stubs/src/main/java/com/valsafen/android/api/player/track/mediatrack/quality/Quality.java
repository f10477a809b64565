// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.player.track.mediatrack.quality;

/** One rendition of a track. uid is unique within the player. */
public interface Quality {
    String getId();

    int getUid();

    String getName();

    long getBandwidth();

    String getCodecs();
}
