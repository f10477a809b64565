/*
 * Holds a media track's quality state, checks quality requests locally and forwards them to an
 * Adapter. The available and target qualities are kept in two list wrappers built from the
 * constructor lists. Each setter checks the request against the available list, stores it, then
 * passes it to the adapter. The enabled flag is kept only in the adapter, and subclasses must
 * implement the two change callbacks.
 */
package com.valsafen.android.internal.player.track.mediatrack

import com.valsafen.android.api.player.track.mediatrack.MediaTrack
import com.valsafen.android.api.player.track.mediatrack.quality.Quality
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList
import com.valsafen.android.internal.c1.a_2

internal abstract class MediaTrackImpl<Q : Quality>(
    id: String?,
    uid: Int,
    label: String?,
    language: String?,
    kind: String?,
    qualities: List<Q>,
    targetQualities: List<Q>,
    activeQuality: Q?,
    private val adapter: Adapter<Q>
) : a_2(id, uid, label, language, kind), MediaTrack {

    override var activeQuality: Q? = activeQuality

    override val qualities: com.valsafen.android.internal.f1.a_2<Q> = com.valsafen.android.internal.f1.a_2<Q>(qualities)

    override var isEnabled: Boolean
        get() = adapter.isEnabled
        set(value) {
            adapter.isEnabled = value
        }

    override val targetQualities: com.valsafen.android.internal.f1.a_2<Q> = com.valsafen.android.internal.f1.a_2<Q>(targetQualities)

    /**
     * The first stored target is returned, so this is null when no target is stored or after
     * clearing.
     */
    override val targetQuality: Q?
        get() = targetQualities.asList().firstOrNull()

    abstract fun activeQualityChanged(activeQuality: Q?)
    abstract fun targetQualityChanged(targetQualities: com.valsafen.android.internal.f1.a_2<Q>)

    fun setQualities(qualities: List<Q>) {
        this.qualities.replace(qualities)
    }

    override fun setTargetQualities(qualities: List<Quality>?) {
        if (qualities == null) {
            targetQualities.clear()
            adapter.setTargetQualities(null)
            return
        }
        // Every requested quality must already be available, or IllegalArgumentException is thrown
        // before anything is stored or forwarded. An empty list passes this check.
        require(qualities.all { this.qualities.contains(it) }) { "Invalid quality" }
        targetQualities.replace(qualities as List<Q>)
        adapter.setTargetQualities(targetQualities.asList())
    }

    override fun setTargetQuality(quality: Quality?) {
        if (quality == null) {
            targetQualities.clear()
        } else {
            require(this.qualities.contains(quality)) { "Invalid quality" }
            targetQualities.replace(listOf(quality))
        }
        // Null also reaches the adapter, so the adapter learns about the clearing too.
        adapter.setTargetQuality(quality as Q?)
    }

    internal interface Adapter<Q : Quality> {
        var isEnabled: Boolean
        fun setTargetQualities(qualities: List<Q?>?)
        fun setTargetQuality(quality: Q?)
    }
}
