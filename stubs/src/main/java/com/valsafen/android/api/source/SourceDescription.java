// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.source;

import java.util.ArrayList;
import java.util.List;

/** What to play: one or more streams, the first that plays wins. */
public class SourceDescription {
    private final List<TypedSource> sources;

    public SourceDescription(List<TypedSource> sources) {
        this.sources = new ArrayList<>(sources);
    }

    public List<TypedSource> getSources() {
        return sources;
    }
}
