/*
 * Mirrors a MediaTrackBridge as a VideoTrackImpl and keeps the two in step in both directions.
 * Construction wraps each quality bridge in a VideoQualityImpl and selects the active and target
 * qualities by uid. Bridge events are then forwarded to the track as active and target changes.
 * Enable and target calls from the track side are translated back into quality bridges by uid and
 * sent to the bridge.
 */
package com.valsafen.android.internal.qualities

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality
import com.valsafen.android.core.player.track.MediaTrackBridge
import com.valsafen.android.core.player.track.QualityBridge
import com.valsafen.android.core.player.track.VideoQualityBridge
import com.valsafen.android.internal.player.track.mediatrack.InternalMediaTrack
import com.valsafen.android.internal.player.track.mediatrack.VideoTrackImpl
import com.valsafen.android.internal.quality.VideoQualityImpl
import com.valsafen.android.internal.qualitylist.QualityListImpl

class VideoTrackAdapter(private val mediaTrackBridge: MediaTrackBridge) :
    MediaTrackBridge.EventsListener, InternalMediaTrack.Adapter<VideoQuality> {

    private val videoTrack = createVideoTrack(mediaTrackBridge)

    init {
        // The listener is registered only after videoTrack exists, so callbacks that go through
        // findVideoQuality never see it uninitialized.
        mediaTrackBridge.setEventsListener(this)
    }

    override fun onActiveQualityChange(qualityBridge: QualityBridge) {
        // The !! throws NullPointerException when the reported uid matches none of the qualities
        // built at construction.
        videoTrack.activeQualityChanged(findVideoQuality(qualityBridge.uid)!!)
    }

    /**
     * An unavailable quality causes no change to the track.
     */
    override fun onQualityUnavailable(qualityBridge: QualityBridge) {}

    /**
     * Bridges are translated by uid into the track's own quality objects in the same order; an
     * unknown uid throws on the !!.
     */
    override fun onTargetQualityChange(qualityBridges: List<QualityBridge>) {
        val videoQualities = mutableListOf<VideoQuality>()
        for (bridge in qualityBridges) {
            val quality = findVideoQuality(bridge.uid)
            videoQualities.add(quality!!)
        }
        videoTrack.targetQualityChanged(QualityListImpl(videoQualities))
    }

    override var isEnabled: Boolean
        get() = mediaTrackBridge.enabled
        set(enabled) {
            mediaTrackBridge.enabled = enabled
        }

    override fun setTargetQuality(quality: VideoQuality?) {
        if (quality == null) {
            mediaTrackBridge.clearTargetQuality()
        } else {
            // An unknown uid yields null from findQualityBridge, and that null reaches
            // setTargetQuality unchanged.
            val qualityBridge = findQualityBridge(quality.uid)
            mediaTrackBridge.setTargetQuality(qualityBridge)
        }
    }

    override fun setTargetQualities(qualities: List<VideoQuality>?) {
        if (qualities == null) {
            mediaTrackBridge.clearTargetQuality()
        } else {
            // The list element type is nullable, so unknown uids become null entries instead of
            // throwing, and the list goes to the bridge as built.
            val qualityBridges = mutableListOf<QualityBridge?>()
            for (quality in qualities) {
                qualityBridges.add(findQualityBridge(quality.uid))
            }
            mediaTrackBridge.setTargetQualities(qualityBridges)
        }
    }

    /**
     * Example: bridges with uids 10 and 20, target uids [10, 20] and no active bridge give
     * qualities [q10, q20], targetQualities [q10, q20] and a null activeQuality. Any bridge that
     * is not a VideoQualityBridge makes the cast throw ClassCastException.
     */
    fun createVideoTrack(mediaTrackBridge: MediaTrackBridge): VideoTrackImpl {
        val qualities = arrayListOf<VideoQualityImpl>()
        val targetQualities = arrayListOf<VideoQualityImpl>()
        val targetQualityUids = mediaTrackBridge.targetQuality.map { it.uid }
        val activeQualityBridge = mediaTrackBridge.activeQuality
        var activeQuality: VideoQualityImpl? = null
        for (qualityBridge in mediaTrackBridge.qualities) {
            // Only the quality is kept; the listener stays reachable through the bridge it
            // registered on, which lets update events reach this quality.
            val videoQuality = VideoQualityListener(qualityBridge as VideoQualityBridge).getVideoQuality()
            qualities.add(videoQuality);

            if(activeQualityBridge != null && activeQualityBridge.uid == videoQuality.uid) {
                activeQuality = videoQuality;
            }

            if(targetQualityUids.contains(videoQuality.uid)) {
                targetQualities.add(videoQuality)
            }
        }

        return VideoTrackImpl(
            mediaTrackBridge.id,
            mediaTrackBridge.uid,
            mediaTrackBridge.label,
            mediaTrackBridge.language,
            mediaTrackBridge.kind,
            qualities,
            targetQualities,
            activeQuality,
            this
        )
    }

    fun getVideoTrack(): VideoTrackImpl {
        return videoTrack
    }

    /**
     * Linear search over the bridge's current qualities, returning the first uid match, or null
     * when the list is null or nothing matches.
     */
    private fun findQualityBridge(uid: Int): QualityBridge? {
        if (mediaTrackBridge.qualities != null) {
            for (qualityBridge in mediaTrackBridge.qualities) {
                if (uid == qualityBridge.uid) {
                    return qualityBridge
                }
            }
        }
        return null
    }

    fun findVideoQuality(id: Int): VideoQuality? {
        if (videoTrack.qualities != null) {
            for (videoQuality in videoTrack.qualities) {
                if (id == videoQuality.uid) {
                    return videoQuality
                }
            }
        }
        return null
    }
}
