package ar.com.midarix.attv.android.myminerva.models

/**
 * A span of guide time [from, to] in epoch milliseconds that is (or is being) loaded for a channel.
 */
class LoadingRange(var from: Long, var to: Long) {

    enum class Direction { Left, Right, Both }

    /**
     * The span of the given hours from time: ahead of it (Right), before it (Left), or that many
     * hours on each side (Both).
     */
    constructor(time: Long, hours: Int, direction: Direction = Direction.Both) : this(
        if (direction == Direction.Right) time else time - hours * HOUR,
        if (direction == Direction.Left) time else time + hours * HOUR
    )

    // Widens the span by millis on each side.
    fun addSymmetricTime(millis: Long) {
        from -= millis
        to += millis
    }

    // Moves the start forward to limit when the span starts earlier; the end is kept.
    fun constraintStart(limit: Long) {
        if (from < limit) from = limit
    }

    fun containedIn(other: LoadingRange) = from >= other.from && to <= other.to

    // True when the given spans, joined, cover this span without a gap.
    fun containedInRanges(ranges: List<LoadingRange>): Boolean {
        var covered = from
        for (range in ranges.sortedBy { it.from }) {
            if (range.from > covered) break
            if (range.to > covered) covered = range.to
            if (covered >= to) return true
        }
        return covered >= to
    }

    override fun toString() = "LoadingRange(from=$from, to=$to)"

    private companion object {
        const val HOUR = 60 * 60 * 1000L
    }
}
