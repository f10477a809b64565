// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.qualitylist;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

import java.util.List;

public class QualityListImpl<Q extends Quality> extends com.valsafen.android.internal.f1.a_2<Q> {
    public QualityListImpl(List<? extends Q> qualities) {
        super(qualities);
    }
}
