// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.r;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

/** EventType by name: two types are equal when their names are. */
public class d<E extends Event<E>> implements EventType<E> {
    private final String name;

    public d(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventType && name.equals(((EventType<?>) o).getName());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
