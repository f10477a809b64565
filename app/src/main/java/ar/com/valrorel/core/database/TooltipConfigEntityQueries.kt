/*
 * Wraps the SQL for the Tooltip table behind a SqlDriver. It offers one lookup by name, plus
 * writes that insert a row, delete every row, or update a subset of columns for a given name. The
 * read returns a SelectTooltipQuery, which registers its listeners under the "Tooltip" key. Every
 * write calls notifyQueries with that same key after executing, so queries being observed re-run
 * and pick up the change. Transaction support comes from TransacterImpl.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class TooltipConfigEntityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0–4 follow the SELECT column order (name, pressed, appearances, timeLastViewed,
   * countLastViewed). Each !! throws if that column holds NULL.
   */
  public fun <T : Any> selectTooltip(name: String, mapper: (
    name: String,
    pressed: Boolean,
    appearances: Long,
    timeLastViewed: Long,
    countLastViewed: Long,
  ) -> T): Query<T> = SelectTooltipQuery(name) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getBoolean(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!
    )
  }

  /**
   * Overload that maps each row straight into a Tooltip in the same field order.
   */
  public fun selectTooltip(name: String): Query<Tooltip> = selectTooltip(name) { name_, pressed,
      appearances, timeLastViewed, countLastViewed ->
    Tooltip(
      name_,
      pressed,
      appearances,
      timeLastViewed,
      countLastViewed
    )
  }

  public fun insertTooltip(
    name: String,
    pressed: Boolean,
    appearances: Long,
    timeLastViewed: Long,
    countLastViewed: Long,
  ) {
    // Bind indexes are zero-based and follow the placeholder order. The trailing 5 is the
    // parameter count and must match the number of binds.
    driver.execute(-698062726, """
        |INSERT INTO Tooltip(name, pressed, appearances, timeLastViewed, countLastViewed)
        |VALUES (?,?,?,?,?)
        """.trimMargin(), 5) {
          bindString(0, name)
          bindBoolean(1, pressed)
          bindLong(2, appearances)
          bindLong(3, timeLastViewed)
          bindLong(4, countLastViewed)
        }
    // Without this notification, listeners registered under "Tooltip" would keep showing results
    // from before the insert.
    notifyQueries(-698062726) { emit ->
      emit("Tooltip")
    }
  }

  /**
   * Takes no name, so it clears every tooltip rather than one.
   */
  public fun removeTooltip() {
    driver.execute(1008937039, """DELETE FROM Tooltip""", 0)
    notifyQueries(1008937039) { emit ->
      emit("Tooltip")
    }
  }

  public fun updateTooltip(
    pressed: Boolean,
    appearances: Long,
    timeLastViewed: Long,
    name: String,
  ) {
    // countLastViewed is left untouched. name is bound last because its placeholder sits in the
    // WHERE clause after the SET values. If no row matches, nothing changes and no error is
    // raised.
    driver.execute(-1682505622, """
        |UPDATE Tooltip
        |SET pressed =?, appearances=?, timeLastViewed=?
        |WHERE name = ?
        """.trimMargin(), 4) {
          bindBoolean(0, pressed)
          bindLong(1, appearances)
          bindLong(2, timeLastViewed)
          bindString(3, name)
        }
    notifyQueries(-1682505622) { emit ->
      emit("Tooltip")
    }
  }

  /**
   * Same shape as updateTooltip, but it writes countLastViewed instead of appearances.
   */
  public fun updatePressed(
    pressed: Boolean,
    timeLastViewed: Long,
    countLastViewed: Long,
    name: String,
  ) {
    driver.execute(-860693367, """
        |UPDATE Tooltip
        |SET pressed =?, timeLastViewed=?, countLastViewed=?
        |WHERE name = ?
        """.trimMargin(), 4) {
          bindBoolean(0, pressed)
          bindLong(1, timeLastViewed)
          bindLong(2, countLastViewed)
          bindString(3, name)
        }
    notifyQueries(-860693367) { emit ->
      emit("Tooltip")
    }
  }

  /**
   * Writes appearances together with both view fields and leaves pressed as it was.
   */
  public fun updateAppearances(
    appearances: Long,
    timeLastViewed: Long,
    countLastViewed: Long,
    name: String,
  ) {
    driver.execute(-1273072266, """
        |UPDATE Tooltip
        |SET appearances=?, timeLastViewed=?, countLastViewed=?
        |WHERE name = ?
        """.trimMargin(), 4) {
          bindLong(0, appearances)
          bindLong(1, timeLastViewed)
          bindLong(2, countLastViewed)
          bindString(3, name)
        }
    notifyQueries(-1273072266) { emit ->
      emit("Tooltip")
    }
  }

  /**
   * Keeps the name so that every execute re-binds it. Listeners are keyed by table rather than by
   * name, so a write to any tooltip refreshes this query.
   */
  private inner class SelectTooltipQuery<out T : Any>(
    public val name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Tooltip", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Tooltip", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(536900823, """
    |SELECT Tooltip.name, Tooltip.pressed, Tooltip.appearances, Tooltip.timeLastViewed, Tooltip.countLastViewed FROM Tooltip
    |WHERE name = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, name)
    }

    override fun toString(): String = "TooltipConfigEntity.sq:selectTooltip"
  }
}
