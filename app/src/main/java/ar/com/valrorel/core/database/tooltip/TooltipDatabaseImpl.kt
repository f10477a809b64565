/*
 * Stores tooltip records through a typed query object taken from the database's core module. Each
 * method hands its arguments straight to one query, matching rows by name and keeping no state
 * beyond that query object.
 */
package ar.com.valrorel.core.database.tooltip

import ar.com.valrorel.core.common.utils.OpenForMokkery
import ar.com.valrorel.core.database.Database
import ar.com.valrorel.core.database.Tooltip
import ar.com.valrorel.core.database.TooltipConfigEntityQueries

@OpenForMokkery
class TooltipDatabaseImpl(
    database: Database
) : ITooltipDatabase {

    /**
     * Fetched once at construction and reused by every method.
     */
    private val dbQuery: TooltipConfigEntityQueries = database.core.tooltipConfigEntityQueries

    override fun create(tooltip: Tooltip) {
        dbQuery.insertTooltip(
            name = tooltip.name,
            pressed = tooltip.pressed,
            appearances = tooltip.appearances,
            timeLastViewed = tooltip.timeLastViewed,
            countLastViewed = tooltip.countLastViewed
        )
    }

    override fun read(name: String): Tooltip? {
        // Keeps only the first row the query returns, so a missing name gives null.
        return dbQuery.selectTooltip(name)
            .executeAsList().firstOrNull()
    }

    /**
     * Does not pass countLastViewed; arguments a caller omits take the interface defaults of false
     * and 0, which are written rather than skipped.
     */
    override fun update(name: String, pressed: Boolean, appearances: Long, timeLastViewed: Long) {
        dbQuery.updateTooltip(
            pressed = pressed,
            appearances = appearances,
            timeLastViewed = timeLastViewed,
            name = name
        )
    }

    override fun updatePressed(
        name: String,
        pressed: Boolean,
        timeLastViewed: Long,
        countLastViewed: Long,
    ) {
        dbQuery.updatePressed(pressed, timeLastViewed, countLastViewed, name)
    }

    override fun updateAppearances(
        name: String,
        appearances: Long,
        timeLastViewed: Long,
        countLastViewed: Long,
    ) {
        dbQuery.updateAppearances(appearances, timeLastViewed, countLastViewed, name)
    }

    override fun delete() {
        // Takes no name, so which rows go is decided by the removeTooltip query.
        dbQuery.removeTooltip()
    }
}
