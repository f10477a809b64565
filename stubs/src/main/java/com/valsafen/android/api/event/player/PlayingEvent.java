// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import java.util.Date;

public class PlayingEvent extends PlayerEvent<PlayingEvent> {
    public PlayingEvent(Date date, double currentTime) {
        super(PlayerEventTypes.PLAYING, date, currentTime);
    }
}
