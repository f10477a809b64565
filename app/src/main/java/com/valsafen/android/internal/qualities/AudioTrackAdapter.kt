/*
 * Mirrors a MediaTrackBridge as an AudioTrackImpl and keeps the two in step in both directions.
 * Construction builds one AudioQualityImpl per quality bridge and picks out the active and target
 * qualities. Bridge events then update the track. Enable and target calls coming from the track
 * side are mapped back to quality bridges and sent to the bridge. The uid is the only key that
 * links a quality to its bridge.
 */
package com.valsafen.android.internal.qualities

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality
import com.valsafen.android.core.player.track.AudioQualityBridge
import com.valsafen.android.core.player.track.MediaTrackBridge
import com.valsafen.android.core.player.track.QualityBridge
import com.valsafen.android.internal.player.track.mediatrack.AudioTrackImpl
import com.valsafen.android.internal.player.track.mediatrack.InternalMediaTrack
import com.valsafen.android.internal.quality.AudioQualityImpl
import com.valsafen.android.internal.qualitylist.QualityListImpl

class AudioTrackAdapter(private val mediaTrackBridge: MediaTrackBridge) :
    MediaTrackBridge.EventsListener, InternalMediaTrack.Adapter<AudioQuality> {

    private val audioTrack = createAudioTrack(mediaTrackBridge)

    init {
        // The listener is set only after audioTrack is built, so bridge callbacks that call
        // findAudioQuality always find the track initialized.
        mediaTrackBridge.setEventsListener(this);
    }

    override fun onActiveQualityChange(qualityBridge: QualityBridge) {
        // The !! throws NullPointerException if the bridge reports a uid that is not among the
        // qualities captured at construction.
        audioTrack.activeQualityChanged(findAudioQuality(qualityBridge.uid)!!)
    }

    /**
     * A quality becoming unavailable leaves the track unchanged.
     */
    override fun onQualityUnavailable(qualityBridge: QualityBridge) {}

    /**
     * Each bridge is mapped by uid to the track's own quality object, keeping the bridge order;
     * any unknown uid throws on the !!.
     */
    override fun onTargetQualityChange(qualityBridges: List<QualityBridge>) {
        val audioQualities = mutableListOf<AudioQuality>()
        for (bridge in qualityBridges) {
            val quality = findAudioQuality(bridge.uid)
            audioQualities.add(quality!!)
        }
        audioTrack.targetQualityChanged(QualityListImpl(audioQualities))
    }

    override var isEnabled: Boolean
        get() = mediaTrackBridge.enabled
        set(enabled) {
            mediaTrackBridge.enabled = enabled
        }

    override fun setTargetQuality(quality: AudioQuality?) {
        if (quality == null) {
            mediaTrackBridge.clearTargetQuality()
        } else {
            // findQualityBridge may return null here, and that null is passed to setTargetQuality
            // unchanged.
            val qualityBridge = findQualityBridge(quality.uid)
            mediaTrackBridge.setTargetQuality(qualityBridge)
        }
    }

    override fun setTargetQualities(qualities: List<AudioQuality>?) {
        if (qualities == null) {
            mediaTrackBridge.clearTargetQuality()
        } else {
            val qualityBridges = mutableListOf<QualityBridge>()
            for (quality in qualities) {
                // Unlike setTargetQuality, an unknown uid throws here on the !!, before anything
                // is sent to the bridge.
                qualityBridges.add(findQualityBridge(quality.uid)!!)
            }
            mediaTrackBridge.setTargetQualities(qualityBridges)
        }
    }

    /**
     * Example: bridges with uids 1, 2 and 3, target uids [2] and active uid 3 give qualities [q1,
     * q2, q3], targetQualities [q2] and activeQuality q3. With no active bridge, activeQuality
     * stays null. The cast throws ClassCastException for any bridge that is not an
     * AudioQualityBridge.
     */
    fun createAudioTrack(mediaTrackBridge: MediaTrackBridge): AudioTrackImpl {
        val qualities = arrayListOf<AudioQualityImpl>()
        val targetQualities = arrayListOf<AudioQualityImpl>()
        val targetQualityUids = mediaTrackBridge.targetQuality.map { it.uid }
        val activeQualityBridge = mediaTrackBridge.activeQuality
        var activeQuality: AudioQualityImpl? = null
        for (qualityBridge in mediaTrackBridge.qualities) {
            // The listener object is not kept here; it registers itself on the bridge, so its
            // quality keeps receiving update events.
            val audioQuality = AudioQualityListener(qualityBridge as AudioQualityBridge).getAudioQuality()
            qualities.add(audioQuality);

            if(activeQualityBridge != null && activeQualityBridge.uid == audioQuality.uid) {
                activeQuality = audioQuality;
            }

            if(targetQualityUids.contains(audioQuality.uid)) {
                targetQualities.add(audioQuality)
            }
        }

        return AudioTrackImpl(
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

    fun getAudioTrack(): AudioTrackImpl {
        return audioTrack
    }

    fun findQualityBridge(uid: Int): QualityBridge? {
        if (mediaTrackBridge.qualities != null) {
            for (qualityBridge in mediaTrackBridge.qualities) {
                if (uid == qualityBridge.uid) {
                    return qualityBridge
                }
            }
        }
        return null
    }

    fun findAudioQuality(id: Int): AudioQuality? {
        if (audioTrack.qualities != null) {
            for (audioQuality in audioTrack.qualities) {
                if (id == audioQuality.uid) {
                    return audioQuality
                }
            }
        }
        return null
    }
}
