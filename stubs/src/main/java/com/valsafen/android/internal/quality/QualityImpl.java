// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

abstract class QualityImpl implements Quality {
    private final String id;
    private final int uid;
    private final String name;
    private final long bandwidth;
    private final String codecs;

    QualityImpl(String id, int uid, String name, long bandwidth, String codecs) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.bandwidth = bandwidth;
        this.codecs = codecs;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getBandwidth() {
        return bandwidth;
    }

    @Override
    public String getCodecs() {
        return codecs;
    }
}
