/*
 * Holds a Long time next to a string, with data-class equality and copy.
 */
package ar.com.midarix.attv.android.myminerva.models.epg

data class TimelineModel(
    val time: Long,
    val parsedTime: String
)
