// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

/** The player's ads: the stand-in plays none, so its ad events never fire. */
public interface Ads extends EventDispatcher<Event<?>> {
}
