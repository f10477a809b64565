/*
 * Models one EPG schedule entry with its start and end times, text fields and parental level. An
 * entry with empty title, description and id counts as a filler. Equality rests on id and end
 * time, while hashing uses the end time alone, so equal entries always hash alike.
 */
package ar.com.midarix.attv.android.myminerva.models.epg

import ar.com.midarix.attv.android.myminerva.models.ContentModel

data class ProgramData(
    var id: String? = "",
    var type: String? = "tv_schedule",
    var title: String = "",
    var description: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0,
    var duration: Int = 0,
    var genre: String = "",
    var episodeTitle: String = "",
    var scrollPosition: Int = 0,
    var parentalLevel: ContentModel.ParentalLevel = ContentModel.ParentalLevel(),
    val isFillerInLoadedRange: Boolean = false
) {
    /**
     * Hashing only endTime keeps the equals contract, because equal programs always share endTime;
     * programs that differ only in id may share a hash.
     */
    override fun hashCode(): Int {
        return endTime.toString().hashCode()
    }
    // Programs with the same id and end time are equal, except when both end at Long.MAX_VALUE
    override fun equals(other: Any?): Boolean {
        if (other is ProgramData) {
            if (other.id == this.id) {
                return other.endTime == this.endTime && (other.endTime != Long.MAX_VALUE || this.endTime != Long.MAX_VALUE)
            }
        }
        return false
    }

    fun isFiller(): Boolean {
        return title.isEmpty() && description.isEmpty() && id!!.isEmpty()
    }

    /**
     * A filler entry passes only when it was built with isFillerInLoadedRange set to true.
     */
    fun isRealProgramOrFillerInLoadedRange(): Boolean {
        return isRealProgram() || isFillerInLoadedRange
    }

    private fun isRealProgram(): Boolean {
        return !isFiller()
    }
}
