// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

public class AudioQualityImpl extends QualityImpl implements AudioQuality {
    private final long minAudioSamplingRate;
    private final long maxAudioSamplingRate;

    public AudioQualityImpl(String id, int uid, String name, long bandwidth, String codecs,
                            long minAudioSamplingRate, long maxAudioSamplingRate) {
        super(id, uid, name, bandwidth, codecs);
        this.minAudioSamplingRate = minAudioSamplingRate;
        this.maxAudioSamplingRate = maxAudioSamplingRate;
    }

    @Override
    public long getAudioSamplingRate() {
        return maxAudioSamplingRate;
    }

    /** Told that the rendition changed; an audio quality keeps no changing values. */
    public void update() {
    }
}
