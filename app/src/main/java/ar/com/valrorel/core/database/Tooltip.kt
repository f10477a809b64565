/*
 * Tooltip state: name, pressed flag, appearance count, plus last-viewed time and count.
 */
package ar.com.valrorel.core.database

data class Tooltip(
    val name: String,
    val pressed: Boolean,
    val appearances: Long,
    val timeLastViewed: Long,
    val countLastViewed: Long
)
