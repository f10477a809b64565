// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.r;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps listeners per event type and calls them, in the order they were added, on dispatch. */
public class Listeners implements EventDispatcher<Event<?>> {
    private final Map<String, List<EventListener<?>>> byType = new LinkedHashMap<>();

    @Override
    public synchronized <T extends Event<T>> void addEventListener(EventType<T> type, EventListener<T> listener) {
        byType.computeIfAbsent(type.getName(), k -> new ArrayList<>()).add(listener);
    }

    @Override
    public synchronized <T extends Event<T>> void removeEventListener(EventType<T> type, EventListener<T> listener) {
        List<EventListener<?>> list = byType.get(type.getName());
        if (list != null) {
            list.remove(listener);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Event<T>> void dispatch(T event) {
        List<EventListener<?>> list;
        synchronized (this) {
            List<EventListener<?>> current = byType.get(event.getType().getName());
            if (current == null) {
                return;
            }
            list = new ArrayList<>(current);
        }
        for (EventListener l : list) {
            l.handle(event);
        }
    }
}
