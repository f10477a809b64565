// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event;

public interface EventListener<E extends Event<E>> {
    void handle(E event);
}
