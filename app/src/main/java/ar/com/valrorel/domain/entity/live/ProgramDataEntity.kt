/*
 * Holds one live-schedule entry whose start and end times are compared as epoch milliseconds. An
 * entry with empty title, description and id is treated as filler. isFillerInLoadedRange lets such
 * a filler still count alongside real programs.
 */
package ar.com.valrorel.domain.entity.live

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import java.util.Calendar

data class ProgramDataEntity(
        var id: String? = "",
        var type: String? = "tv_schedule",
        var title: String = "",
        var description: String = "",
        var startTime: Long = 0L,
        var endTime: Long = 0L,
        var duration: Int = 0,
        var genre: String = "",
        var episodeTitle: String = "",
        var scrollPosition: Int = 0,
        var parentalLevel: ContentModelLegacy.ParentalLevel = ContentModelLegacy.ParentalLevel(),
        val isFillerInLoadedRange: Boolean = false // si es filler pero relleno horario de programa real que ya cargó
) {
    fun isFiller(): Boolean {
        // All three must be empty: title "", description "" and id "x" counts as a real program.
        return title.isEmpty() && description.isEmpty() && id!!.isEmpty()
    }

    fun isRealProgramOrFillerInLoadedRange() : Boolean {
        return isRealProgram() || isFillerInLoadedRange
    }

    private fun isRealProgram(): Boolean {
        return isFiller().not()
    }

    fun hasEnded(): Boolean {
        // The comparison is strict, so an entry ending at exactly the current millisecond has not
        // ended yet.
        return  endTime < Calendar.getInstance().time.time
    }

    override fun hashCode(): Int {
        // Equality also requires the same endTime, so equal entries always share this hash.
        return endTime.toString().hashCode()
    }

    /**
     * Matches on id and endTime; an entry whose endTime is Long.MAX_VALUE is equal to no entry,
     * not even itself.
     */
    override fun equals(other: Any?): Boolean {
        return other is ProgramDataEntity
                &&  other.id == id
                && other.endTime == endTime
                && (other.endTime != Long.MAX_VALUE || endTime != Long.MAX_VALUE)
    }
}
