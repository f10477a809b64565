// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import java.util.Date;

/** The source's description was read: its audio and text tracks are known. */
public class LoadedMetadataEvent extends PlayerEvent<LoadedMetadataEvent> {
    public LoadedMetadataEvent(Date date, double currentTime) {
        super(PlayerEventTypes.LOADEDMETADATA, date, currentTime);
    }
}
