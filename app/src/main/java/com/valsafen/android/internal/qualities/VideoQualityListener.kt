/*
 * Wraps a video quality bridge in a VideoQualityImpl built from the bridge's current fields and
 * registers as the bridge's listener. On each update event, only the frame rate and the first
 * frame are copied from the bridge into the existing object. Id, name, bandwidth, codecs, width
 * and height keep the values they had at construction.
 */
package com.valsafen.android.internal.qualities

import com.valsafen.android.core.player.track.VideoQualityBridge
import com.valsafen.android.internal.quality.VideoQualityImpl

class VideoQualityListener(private val qualityBridge: VideoQualityBridge) :
    VideoQualityBridge.EventsListener {

    private val videoQuality = createVideoQuality(qualityBridge);

    init {
        qualityBridge.setEventsListener(this);
    }

    override fun onUpdateQualityEvent(qualityBridge: VideoQualityBridge) {
        videoQuality.update(qualityBridge.frameRate, qualityBridge.firstFrame);
    }

    fun getVideoQuality() : VideoQualityImpl {
        return videoQuality;
    }

    companion object {

        fun createVideoQuality(qualityBridge: VideoQualityBridge) : VideoQualityImpl {
            return VideoQualityImpl(
                qualityBridge.id,
                qualityBridge.uid,
                qualityBridge.name,
                qualityBridge.bandwidth,
                qualityBridge.codecs,
                qualityBridge.width,
                qualityBridge.height,
                qualityBridge.frameRate,
                qualityBridge.firstFrame)
        }
    }
}
