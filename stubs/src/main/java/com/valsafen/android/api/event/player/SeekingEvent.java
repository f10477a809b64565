// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import java.util.Date;

public class SeekingEvent extends PlayerEvent<SeekingEvent> {
    public SeekingEvent(Date date, double currentTime) {
        super(PlayerEventTypes.SEEKING, date, currentTime);
    }
}
