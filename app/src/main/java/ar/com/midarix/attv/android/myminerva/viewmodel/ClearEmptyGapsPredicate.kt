/*
 * Decides whether a ProgramData matches by first finding its position in a shared IndexedSet, then
 * applying the filler and loaded-range checks.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData
import ar.com.midarix.attv.android.myminerva.utils.IndexedSet

// Matches filler programs that are neither first nor last and lie outside the loaded range.
internal class ClearEmptyGapsPredicate(
    private val programs: IndexedSet<ProgramData>
) : (ProgramData) -> Boolean {
    override fun invoke(programData: ProgramData): Boolean {
        val maxPosition = programs.size - 1
        // Id, start and end time must all match. A program missing from the set gets -1, which
        // always fails the range test below.
        val position = programs.getList().indexOfFirst {
            (it.id == programData.id
                    && it.startTime == programData.startTime
                    && it.endTime == programData.endTime)
        }
        // With five programs, maxPosition is 4, so only positions 1 to 3 can match. Sets with
        // fewer than three programs never match.
        return position in 1 until maxPosition && programData.isFiller() && !programData.isFillerInLoadedRange
    }
}
