// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.player;

import java.util.Date;

public class DurationChangeEvent extends PlayerEvent<DurationChangeEvent> {
    private final double duration;

    public DurationChangeEvent(Date date, double currentTime, double duration) {
        super(PlayerEventTypes.DURATIONCHANGE, date, currentTime);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
