// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.r.d;

public class AdsEventTypes {
    public static final EventType<AdBreakBeginEvent> AD_BREAK_BEGIN = new d<>("adbreakbegin");
    public static final EventType<AdBreakEndEvent> AD_BREAK_END = new d<>("adbreakend");
}
