/*
 * Checks LoadingRange's hour arithmetic and its coverage tests, using millisecond longs where an
 * hour is 3_600_000.
 */
package ar.com.midarix.attv.android.myminerva.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoadingRangeTest {

    private val hour = 3_600_000L

    @Test
    fun hoursAroundATimeFollowTheScrollDirection() {
        // With a count of 2, the range grows two hours in the scroll direction; with no direction
        // it grows two hours each way around t.
        val t = 100 * hour
        assertEquals(listOf(t, t + 2 * hour), LoadingRange(t, 2, LoadingRange.Direction.Right).let { listOf(it.from, it.to) })
        assertEquals(listOf(t - 2 * hour, t), LoadingRange(t, 2, LoadingRange.Direction.Left).let { listOf(it.from, it.to) })
        assertEquals(listOf(t - 2 * hour, t + 2 * hour), LoadingRange(t, 2).let { listOf(it.from, it.to) })
    }

    @Test
    fun aRangeIsLoadedOnlyWhenTheLoadedPiecesLeaveNoGap() {
        // The pieces may arrive in any order and may overlap, but 5..14 and 15..25 leave 14..15
        // uncovered, and an empty list covers nothing.
        val wanted = LoadingRange(10L, 20L)
        assertTrue(wanted.containedInRanges(listOf(LoadingRange(15L, 25L), LoadingRange(5L, 15L))))
        assertFalse(wanted.containedInRanges(listOf(LoadingRange(5L, 14L), LoadingRange(15L, 25L))))
        assertFalse(wanted.containedInRanges(emptyList()))
        assertTrue(LoadingRange(12L, 18L).containedIn(wanted))
    }

    @Test
    fun startIsHeldAtTheTimeShiftLimit() {
        // addSymmetricTime widens 10..12 hours to 9..13, then constraintStart raises the start
        // back to 10 and leaves the end at 13.
        val range = LoadingRange(10 * hour, 12 * hour)
        range.addSymmetricTime(hour)
        range.constraintStart(10 * hour)
        assertEquals(10 * hour, range.from)
        assertEquals(13 * hour, range.to)
    }
}
