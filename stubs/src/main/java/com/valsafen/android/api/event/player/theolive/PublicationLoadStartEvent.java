// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player.theolive;

import com.valsafen.android.api.event.player.PlayerEvent;

import java.util.Date;

public class PublicationLoadStartEvent extends PlayerEvent<PublicationLoadStartEvent> {
    public PublicationLoadStartEvent(com.valsafen.android.api.event.EventType<PublicationLoadStartEvent> type, Date date, double currentTime) {
        super(type, date, currentTime);
    }
}
