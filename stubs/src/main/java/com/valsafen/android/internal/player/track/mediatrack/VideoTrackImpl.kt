// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
// Kotlin, in the app module, because app classes override its members as Kotlin properties.
package com.valsafen.android.internal.player.track.mediatrack

import com.valsafen.android.api.player.track.mediatrack.MediaTrack
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality
import com.valsafen.android.api.player.track.mediatrack.quality.Quality
import com.valsafen.android.internal.c1.a_2
import com.valsafen.android.internal.qualitylist.QualityListImpl

/**
 * A video track: the player core reports the active and target qualities through
 * activeQualityChanged and targetQualityChanged; the app's choices go to the core through the
 * adapter. A target must be one of the track's qualities.
 */
class VideoTrackImpl(
    id: String?,
    uid: Int,
    label: String?,
    language: String?,
    kind: String?,
    qualities: List<VideoQuality>,
    targetQualities: List<VideoQuality>,
    activeQuality: VideoQuality?,
    private val adapter: InternalMediaTrack.Adapter<VideoQuality>
) : a_2(id, uid, label, language, kind), MediaTrack {

    override var activeQuality: VideoQuality? = activeQuality
        private set

    override val qualities = QualityListImpl<VideoQuality>(qualities)

    override var targetQualities = QualityListImpl<VideoQuality>(targetQualities)
        private set

    override val targetQuality: VideoQuality?
        get() = targetQualities.asList().firstOrNull()

    override var isEnabled: Boolean
        get() = adapter.isEnabled
        set(value) {
            adapter.isEnabled = value
        }

    fun activeQualityChanged(quality: VideoQuality?) {
        activeQuality = quality
    }

    fun targetQualityChanged(targets: QualityListImpl<VideoQuality>) {
        targetQualities = targets
    }

    override fun setTargetQualities(qualities: List<Quality>?) {
        if (qualities == null) {
            targetQualities.clear()
            adapter.setTargetQualities(null)
            return
        }
        require(qualities.all { this.qualities.contains(it) }) { "Invalid quality" }
        targetQualities.replace(qualities)
        adapter.setTargetQualities(targetQualities.asList())
    }

    override fun setTargetQuality(quality: Quality?) {
        if (quality == null) {
            targetQualities.clear()
        } else {
            require(qualities.contains(quality)) { "Invalid quality" }
            targetQualities.replace(listOf(quality))
        }
        adapter.setTargetQuality(quality as VideoQuality?)
    }
}
