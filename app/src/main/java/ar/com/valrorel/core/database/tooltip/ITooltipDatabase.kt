/*
 * Declares storage operations for tooltip records keyed by name: insert, look up, update counters
 * or the pressed flag, and delete.
 */
package ar.com.valrorel.core.database.tooltip

import ar.com.valrorel.core.database.Tooltip

interface ITooltipDatabase {
    fun create(tooltip: Tooltip)
    /**
     * Null means no record matches the name.
     */
    fun read(name: String): Tooltip?
    fun update(name: String, pressed: Boolean = false, appearances: Long = 0, timeLastViewed: Long = 0)
    fun updatePressed(name: String, pressed: Boolean = false, timeLastViewed: Long = 0, countLastViewed: Long = 0)
    fun updateAppearances(name: String, appearances: Long = 0, timeLastViewed: Long = 0, countLastViewed: Long = 0)

    fun delete()
}
