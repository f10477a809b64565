// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event;

import java.util.Date;

/** An event of the player: its type and when it happened. */
public interface Event<E extends Event<E>> {
    EventType<E> getType();

    Date getDate();
}
