// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import java.util.Date;

public class SeekedEvent extends PlayerEvent<SeekedEvent> {
    public SeekedEvent(Date date, double currentTime) {
        super(PlayerEventTypes.SEEKED, date, currentTime);
    }
}
