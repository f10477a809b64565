// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event;

/** The name of an event kind, typed by its event class. */
public interface EventType<E extends Event<E>> {
    String getName();
}
