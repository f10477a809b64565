// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/** A player event with the player's time when it happened. */
public class PlayerEvent<E extends PlayerEvent<E>> implements Event<E> {
    private final EventType<E> type;
    private final Date date;
    private final double currentTime;

    public PlayerEvent(EventType<E> type, Date date, double currentTime) {
        this.type = type;
        this.date = date;
        this.currentTime = currentTime;
    }

    @Override
    public EventType<E> getType() {
        return type;
    }

    @Override
    public Date getDate() {
        return date;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    @Override
    public String toString() {
        return type.getName() + "@" + currentTime;
    }
}
