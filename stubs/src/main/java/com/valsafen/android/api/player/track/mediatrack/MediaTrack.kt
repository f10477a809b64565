// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
// Kotlin, in the app module, because app classes override its members as Kotlin properties.
package com.valsafen.android.api.player.track.mediatrack

import com.valsafen.android.api.player.track.mediatrack.quality.Quality
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList

/** A video or audio track: its renditions, the one playing and the ones asked for. */
interface MediaTrack {
    val activeQuality: Quality?
    val qualities: QualityList<out Quality>
    var isEnabled: Boolean
    val targetQualities: QualityList<out Quality>
    val targetQuality: Quality?
    fun setTargetQualities(qualities: List<Quality>?)
    fun setTargetQuality(quality: Quality?)
}
