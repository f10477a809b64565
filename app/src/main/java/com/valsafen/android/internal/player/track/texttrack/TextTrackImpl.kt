/*
 * Keeps a text track's cue list and the cues active at a playback time, and dispatches a track
 * event for each add, remove, enter, exit and change. Adding and removing cues keeps
 * activeStartIndex, a resume point for scanning the cue list, at or before any cue that moved.
 * updateActiveCues drops cues that are no longer active, scans forward from that point to add
 * newly active ones, and returns when the active set should next be checked. The mode is stored
 * only in the adapter.
 */
package com.valsafen.android.internal.player.track.texttrack

import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes
import com.valsafen.android.api.player.track.texttrack.TextTrack
import com.valsafen.android.api.player.track.texttrack.TextTrackMode
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState
import com.valsafen.android.api.player.track.texttrack.TextTrackType
import com.valsafen.android.internal.c1.a_2
import com.valsafen.android.internal.g0.b
import com.valsafen.android.internal.g0.d
import com.valsafen.android.internal.g0.e
import com.valsafen.android.internal.g0.f
import com.valsafen.android.internal.g0.g
import com.valsafen.android.internal.h1.c
import com.valsafen.android.internal.v1.i
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

internal open class TextTrackImpl(
    id: String? = null,
    uid: Int = com.valsafen.android.internal.c1.c.nextTrackUid(),
    label: String? = null,
    language: String? = null,
    kind: String? = null,
    override val inBandMetadataTrackDispatchType: String? = null,
    override var readyState: TextTrackReadyState = TextTrackReadyState.NONE,
    final override val type: TextTrackType = TextTrackType.NONE,
    final override val source: String? = null,
    final override val isForced: Boolean = false,
    private val adapter: Adapter
) : a_2(id, uid, label, language, kind),
    TextTrack {

    override val cues: com.valsafen.android.internal.i1.a_2 = com.valsafen.android.internal.i1.a_2()
    override val activeCues: com.valsafen.android.internal.i1.a_2 = com.valsafen.android.internal.i1.a_2()
    /**
     * Position in cues where an incremental updateActiveCues resumes. insertCue and removeFromCues
     * shift it so that cues before it are not skipped.
     */
    private var activeStartIndex: Int = 0

    override var mode: TextTrackMode
        get() = adapter.mode
        set(value) { adapter.mode = value }

    fun addCue(cue: c) {
        cue.track = this

        // The ADDCUE event fires only when the cue list reports a non-negative insert index.
        if (insertCue(cue)) {
            dispatchEventSync(com.valsafen.android.internal.g0.a_2(TextTrackEventTypes.ADDCUE, Date(), this, cue))
        }
    }

    fun removeCue(cue: c) {
        cue.track = null

        if (removeFromCues(cue)) {
            // A removed cue can no longer be active
            activeCues.remove(cue)
            dispatchEventSync(f(TextTrackEventTypes.REMOVECUE, Date(), this, cue))
        }
    }

    fun updateCue(cue: c) {
        dispatchEventSync(g(TextTrackEventTypes.UPDATECUE, Date(), this, cue))
    }

    fun removeCuesBefore(time: Double): List<c> {
        // Collect first so the cue list is not modified while iterating it.
        // ASSUMPTION: cue list is sorted by start time
        val removed = mutableListOf<c>()
        // Cues ending at or before time are collected, and the loop stops at the first cue
        // starting at or after time. For example, with time 10, a cue 2..5 is taken, a cue 8..12
        // is passed over, and a cue 10..15 ends the loop.
        for (cue in cues.asList()) {
            if (cue.endTime <= time) {
                removed.add(cue)
            } else if (time <= cue.startTime) {
                break
            }
        }
        for (cue in removed) {
            removeCue(cue)
        }
        return removed
    }

    fun change() {
        if (mode == TextTrackMode.DISABLED) {
            // Disabling resets the resume point, so the next incremental update scans from the
            // first cue.
            activeStartIndex = 0
        }

        dispatchEventSync(b(TextTrackEventTypes.CHANGE, Date(), this))
    }

    fun cueChange() {
        dispatchEventSync(com.valsafen.android.internal.g0.c(TextTrackEventTypes.CUECHANGE, Date(), this))
    }

    fun enterCue(cue: c) {
        activeCues.add(cue)
        dispatchEventSync(d(TextTrackEventTypes.ENTERCUE, Date(), this, cue))
    }

    fun exitCue(cue: c) {
        activeCues.remove(cue)
        dispatchEventSync(e(TextTrackEventTypes.EXITCUE, Date(), this, cue))
    }

    /**
     * Returns the earliest later time the active set may change: the nearest end of a cue that is
     * still active, or the start of the first cue not yet started, or INFINITE if there is
     * neither. Unlike enterCue and exitCue, this edits the active list directly and dispatches no
     * events.
     */
    internal fun updateActiveCues(time: Duration, fromStart: Boolean): Duration {
        var nextChangeTime: Duration = Duration.INFINITE
        var activeCuesChanged = false
        val currentTimeSecs = time.toDouble(DurationUnit.SECONDS)

        // Make sure that all existing active cues are still active.
        this.activeCues.textTrackCueList.retainAll { cue ->
            if (com.valsafen.android.internal.h1.d.isActiveAt(cue, currentTimeSecs)) {
                nextChangeTime = nextChangeTime.coerceAtMost(cue.endTime.seconds)
                true
            } else {
                activeCuesChanged = true
                false
            }
        }

        // Add all cues that have become active.
        val list = cues.asList()
        // With fromStart the scan begins at index 0; otherwise cues before activeStartIndex are
        // treated as already handled.
        var index = if (fromStart) 0 else activeStartIndex
        while (index < list.size) {
            val cue = list[index]
            // For example, at time 5, a cue starting at 6 ends the scan and caps the result at 6,
            // because the cues after it start later in the list.
            if (cue.startTime.seconds > time) {
                nextChangeTime = nextChangeTime.coerceAtMost(cue.startTime.seconds)
                break
            }
            if (com.valsafen.android.internal.h1.d.isActiveAt(cue, currentTimeSecs)) {
                if (!i.containsExact(activeCues.textTrackCueList, cue)) {
                    activeCuesChanged = true
                    activeCues.textTrackCueList.add(cue)
                }
                nextChangeTime = nextChangeTime.coerceAtMost(cue.endTime.seconds)
            }
            ++index
        }

        // Update startActive index
        activeStartIndex = index

        if (activeCuesChanged) {
            // Order changed, so sort again
            activeCues.textTrackCueList.sortWith(com.valsafen.android.internal.i1.b.compareCueByStartAndEndTime)
        }

        return nextChangeTime
    }

    internal fun insertCue(cue: c): Boolean {
        // A negative index means the cue was not added. An insert before the resume point moves
        // that point back, so the new cue is scanned.
        val insertIndex = cues.add(cue)
        return if (insertIndex < 0) {
            false
        } else {
            if (insertIndex < activeStartIndex) {
                activeStartIndex = insertIndex
            }
            true
        }
    }

    internal fun removeFromCues(cue: c): Boolean {
        val removeIndex = cues.remove(cue)
        return if (removeIndex < 0) {
            false
        } else {
            // Cues after the removed one shift down by one, so the resume point moves with them.
            if (removeIndex < activeStartIndex) {
                --activeStartIndex
            }
            true
        }
    }

    /**
     * Runs block while the cue is out of the cue list, then re-inserts it through insertCue and
     * puts it back in the active list if it was active there, without dispatching events. A cue
     * from another track causes IllegalArgumentException, and a failed remove or re-insert causes
     * IllegalStateException.
     */
    internal fun mutateCueTime(cue: c, block: () -> Unit) {
        require(cue.track == this)
        val wasActive = activeCues.remove(cue) >= 0
        check(removeFromCues(cue))
        block()
        check(insertCue(cue))
        if (wasActive) {
            activeCues.add(cue)
        }
    }

    /**
     * Linear search that returns the first cue with this uid, or null.
     */
    internal fun findCueByUid(uid: Long): c? {
        return cues.asList().find { cue -> cue.uid == uid }
    }

    internal interface Adapter {
        var mode: TextTrackMode
    }
}
