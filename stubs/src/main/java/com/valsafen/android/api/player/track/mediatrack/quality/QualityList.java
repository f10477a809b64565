// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface QualityList<Q extends Quality> extends Iterable<Q> {
    int length();

    Q getItem(int index);
}
