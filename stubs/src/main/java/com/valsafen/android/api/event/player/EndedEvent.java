// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import java.util.Date;

public class EndedEvent extends PlayerEvent<EndedEvent> {
    public EndedEvent(Date date, double currentTime) {
        super(PlayerEventTypes.ENDED, date, currentTime);
    }
}
