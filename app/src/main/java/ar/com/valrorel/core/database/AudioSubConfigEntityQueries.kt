/*
 * Runs the SQLDelight queries on the AudioSubConfig table. Reads select rows either by account,
 * type, content type and category, or all at once. Writes insert one row, or delete by the same
 * four keys or everything. Reads map each cursor through row. Every write runs on the driver and
 * then notifies the "AudioSubConfig" table, so any observed Query from either select runs again
 * after a change.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class AudioSubConfigEntityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column indexes follow SELECT * order, which must match the AudioSubConfig constructor; each !!
   * makes a null column throw here instead of building a row.
   */
  private fun row(cursor: SqlCursor) = AudioSubConfig(
    cursor.getString(0)!!,
    cursor.getBoolean(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getString(5)!!,
    cursor.getString(6)!!,
    cursor.getString(7)!!,
    cursor.getString(8)!!
  )

  /**
   * Returns a lazy Query holding the four arguments; the SQL runs only when the caller executes or
   * observes it.
   */
  public fun selectAudioSub(
    accountId: String,
    type: String,
    contentType: String,
    contentCategory: String,
  ): Query<AudioSubConfig> = SelectAudioSubQuery(accountId, type, contentType, contentCategory) { row(it) }

  /**
   * Listens on the same table key as selectAudioSub, so both refresh after any insert or delete.
   */
  public fun selecAudioSubAll(): Query<AudioSubConfig> =
      Query(-1306110911, arrayOf("AudioSubConfig"), driver, "AudioSubConfigEntity.sq", "selecAudioSubAll",
      "SELECT * FROM AudioSubConfig") { row(it) }

  public fun insertAudioSub(
    accountId: String,
    activated: Boolean,
    language: String,
    type: String,
    size: String,
    opacity: String,
    color: String,
    contentType: String,
    contentCategory: String,
  ) {
    // The 9 must equal the number of ? placeholders, which are bound below in the INSERT's column
    // order.
    driver.execute(-1130584611, """
        |INSERT INTO AudioSubConfig(accountId, activated, language, type, size, opacity, color, contentType, contentCategory)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          // Bind indexes are zero-based, so index 0 is the first placeholder, accountId.
          bindString(0, accountId)
          bindBoolean(1, activated)
          bindString(2, language)
          bindString(3, type)
          bindString(4, size)
          bindString(5, opacity)
          bindString(6, color)
          bindString(7, contentType)
          bindString(8, contentCategory)
        }
    // Without this notify, observers of either select would not see the new row.
    notifyQueries(-1130584611) { emit -> emit("AudioSubConfig") }
  }

  public fun removeAudioSubType(
    accountId: String,
    type: String,
    contentType: String,
    contentCategory: String,
  ) {
    // Deletes only rows matching all four keys; when nothing matches, no row is removed and no
    // error is raised.
    driver.execute(1417427281, """
        |DELETE FROM AudioSubConfig
        |WHERE accountId = ? AND type = ? AND contentType = ? AND contentCategory = ?
        """.trimMargin(), 4) {
          bindString(0, accountId)
          bindString(1, type)
          bindString(2, contentType)
          bindString(3, contentCategory)
        }
    notifyQueries(1417427281) { emit -> emit("AudioSubConfig") }
  }

  public fun removeAudioSubAll() {
    driver.execute(1795312850, """DELETE FROM AudioSubConfig""", 0)
    notifyQueries(1795312850) { emit -> emit("AudioSubConfig") }
  }

  private inner class SelectAudioSubQuery<out T : Any>(
    public val accountId: String,
    public val type: String,
    public val contentType: String,
    public val contentCategory: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AudioSubConfig", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AudioSubConfig", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1306110912, """
    |SELECT * FROM AudioSubConfig
    |WHERE accountId = ? AND type = ? AND contentType = ? AND contentCategory = ?
    """.trimMargin(), mapper, 4) {
      bindString(0, accountId)
      bindString(1, type)
      bindString(2, contentType)
      bindString(3, contentCategory)
    }

    override fun toString(): String = "AudioSubConfigEntity.sq:selectAudioSub"
  }
}
