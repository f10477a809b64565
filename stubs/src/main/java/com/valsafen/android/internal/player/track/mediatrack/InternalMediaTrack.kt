// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
// Kotlin, in the app module, because app classes override its members as Kotlin properties.
package com.valsafen.android.internal.player.track.mediatrack

import com.valsafen.android.api.player.track.mediatrack.quality.Quality

interface InternalMediaTrack {
    /** Carries a track's enabled state and target choices to the player core. */
    interface Adapter<Q : Quality> {
        var isEnabled: Boolean
        fun setTargetQuality(quality: Q?)
        fun setTargetQualities(qualities: List<Q>?)
    }
}
