/*
 * Wraps an audio quality bridge in an AudioQualityImpl built from a snapshot of the bridge's
 * fields, then registers itself as the bridge's events listener, so later update events refresh
 * that same object in place rather than creating a new one.
 */
package com.valsafen.android.internal.qualities

import com.valsafen.android.core.player.track.AudioQualityBridge
import com.valsafen.android.internal.quality.AudioQualityImpl

class AudioQualityListener(private val qualityBridge: AudioQualityBridge) :
    AudioQualityBridge.EventsListener {

    private val audioQuality = createAudioQuality(qualityBridge);

    init {
        // Registration comes after audioQuality is initialized, because property initializers and
        // init blocks run in declaration order.
        qualityBridge.setEventsListener(this);
    }

    override fun onUpdateQualityEvent(qualityBridge: AudioQualityBridge) {
        audioQuality.update();
    }

    fun getAudioQuality() : AudioQualityImpl {
        return audioQuality;
    }

    companion object {

        fun createAudioQuality(qualityBridge: AudioQualityBridge) : AudioQualityImpl {
            return AudioQualityImpl(
                qualityBridge.id,
                qualityBridge.uid,
                qualityBridge.name,
                qualityBridge.bandwidth,
                qualityBridge.codecs,
                qualityBridge.minAudioSamplingRate.toLong(),
                qualityBridge.maxAudioSamplingRate.toLong()
            )
        }
    }
}
