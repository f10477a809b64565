// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.event;

public interface EventDispatcher<E extends Event<?>> {
    <T extends Event<T>> void addEventListener(EventType<T> type, EventListener<T> listener);

    <T extends Event<T>> void removeEventListener(EventType<T> type, EventListener<T> listener);
}
