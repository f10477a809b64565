package ar.com.midarix.attv.android.myminerva.viewmodel

import ar.com.midarix.attv.android.myminerva.models.epg.ProgramData

class ProgramStartTimeComparator : Comparator<ProgramData> {
    /**
     * Orders by start time only; equal starts compare as equal.
     */
    override fun compare(programData: ProgramData, programData2: ProgramData): Int {
        return compareValues(programData.startTime, programData2.startTime)
    }
}
