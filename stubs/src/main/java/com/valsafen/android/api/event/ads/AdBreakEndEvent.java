// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.player.PlayerEvent;

import java.util.Date;

public class AdBreakEndEvent extends PlayerEvent<AdBreakEndEvent> {
    public AdBreakEndEvent(Date date, double currentTime) {
        super(AdsEventTypes.AD_BREAK_END, date, currentTime);
    }
}
