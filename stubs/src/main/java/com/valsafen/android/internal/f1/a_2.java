// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.f1;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** A mutable quality list. */
public class a_2<Q extends Quality> implements QualityList<Q> {
    private final List<Q> items = new ArrayList<>();

    public a_2(List<? extends Q> qualities) {
        items.addAll(qualities);
    }

    @SuppressWarnings("unchecked")
    public void replace(List<? extends Quality> qualities) {
        items.clear();
        items.addAll((List<Q>) qualities);
    }

    public void clear() {
        items.clear();
    }

    public boolean contains(Quality quality) {
        return items.contains(quality);
    }

    public List<Q> asList() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    @Override
    public int length() {
        return items.size();
    }

    @Override
    public Q getItem(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<Q> iterator() {
        return asList().iterator();
    }
}
