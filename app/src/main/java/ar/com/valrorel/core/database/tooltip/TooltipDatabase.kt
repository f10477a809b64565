/*
 * Wraps the generated tooltip queries in create, read, update and delete calls keyed by tooltip
 * name. read returns the first row selected for a name, or null when there is none. Each update
 * method forwards its values with the name as the last query argument.
 */
package ar.com.valrorel.core.database.tooltip

import ar.com.valrorel.core.database.Database
import ar.com.valrorel.core.database.Tooltip
import ar.com.valrorel.core.database.TooltipConfigEntityQueries

class TooltipDatabase(database: Database) {
    private val dbQuery: TooltipConfigEntityQueries = database.core.tooltipConfigEntityQueries

    fun create(tooltip: Tooltip) {
        dbQuery.insertTooltip(
            tooltip.name,
            tooltip.pressed,
            tooltip.appearances,
            tooltip.timeLastViewed,
            tooltip.countLastViewed
        )
    }

    fun read(name: String): Tooltip? = dbQuery
        .selectTooltip(name).executeAsList().firstOrNull()

    /**
     * Defaults are passed to the query as given, so an omitted argument is sent as false or 0 and
     * is not skipped; countLastViewed is not among this method's arguments.
     */
    fun update(
        name: String,
        pressed: Boolean = false,
        appearances: Long = 0,
        timeLastViewed: Long = 0
    ) = dbQuery.updateTooltip(pressed, appearances, timeLastViewed, name)

    fun updatePressed(
        name: String,
        pressed: Boolean = false,
        timeLastViewed: Long = 0,
        countLastViewed: Long = 0
    ) = dbQuery.updatePressed(pressed, timeLastViewed, countLastViewed, name)


    fun updateAppearances(
        name: String,
        appearances: Long = 0,
        timeLastViewed: Long = 0,
        countLastViewed: Long = 0
    ) = dbQuery.updateAppearances(appearances, timeLastViewed, countLastViewed, name)

    fun delete() = dbQuery.removeTooltip()

}
