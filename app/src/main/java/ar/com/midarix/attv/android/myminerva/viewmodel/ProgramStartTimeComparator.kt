/*
 * Orders programs by ascending start time through compareValues, so sorting puts them in
 * chronological order.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData

class ProgramStartTimeComparator : Comparator<ProgramData> {
    override fun compare(a: ProgramData, b: ProgramData): Int {
        return compareValues(a.startTime, b.startTime)
    }
}
