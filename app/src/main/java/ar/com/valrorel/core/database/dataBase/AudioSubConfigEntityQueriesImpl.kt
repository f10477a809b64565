/*
 * Stores and reads per-account audio and subtitle settings in the AudioSubConfig table through a
 * SqlDelight driver. Each read method returns a Query that registers its listeners in one of two
 * lists. Each insert or delete runs its SQL and then calls notifyQueries with both lists, so live
 * queries re-run. Booleans are stored as 1/0 longs, and rows are read by column position from
 * SELECT *, so the table's column order must match the mapper order.
 */
package ar.com.valrorel.core.database.dataBase

import ar.com.valrorel.core.database.AudioSubConfig
import ar.com.valrorel.core.database.AudioSubConfigEntityQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

private class AudioSubConfigEntityQueriesImpl(
  private val database: CoreKmmFlowDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AudioSubConfigEntityQueries {
  /**
   * Listeners of queries built by selectAudioSub(accountId, type); SelectAudioSubQuery passes this
   * list to Query so writes can notify them.
   */
  internal val selectAudioSub: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listeners of queries built by selecAudioSubAll.
   */
  internal val selecAudioSubAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by index 0 to 6 in table order. Each `!!` throws if a column is NULL.
   * activated becomes true only for 1L; any other number gives false.
   */
  override fun <T : Any> selectAudioSub(
    accountId: String,
    type: String,
    mapper: (
      accountId: String,
      activated: Boolean,
      language: String,
      type: String,
      size: String,
      opacity: String,
      color: String
    ) -> T
  ): Query<T> = SelectAudioSubQuery(accountId, type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!! == 1L,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  }

  override fun selectAudioSub(accountId: String, type: String): Query<AudioSubConfig> =
      selectAudioSub(accountId, type) { accountId_, activated, language, type_, size, opacity,
      color ->
    AudioSubConfig(
      accountId_,
      activated,
      language,
      type_,
      size,
      opacity,
      color
    )
  }

  /**
   * This query takes no parameters, so a plain Query with fixed SQL is used instead of a dedicated
   * inner class.
   */
  override fun <T : Any> selecAudioSubAll(mapper: (
    accountId: String,
    activated: Boolean,
    language: String,
    type: String,
    size: String,
    opacity: String,
    color: String
  ) -> T): Query<T> = Query(2104012418, selecAudioSubAll, driver, "AudioSubConfigEntity.sq",
      "selecAudioSubAll", "SELECT  *\nFROM AudioSubConfig", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!! == 1L,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!
    )
  })

  override fun selecAudioSubAll(): Query<AudioSubConfig> = selecAudioSubAll { accountId,
      activated, language, type, size, opacity, color ->
    AudioSubConfig(
      accountId,
      activated,
      language,
      type,
      size,
      opacity,
      color
    )
  }

  override fun insertAudioSub(
    accountId: String,
    activated: Boolean,
    language: String,
    type: String,
    size: String,
    opacity: String,
    color: String
  ) {
    // The same identifier keys the driver statement here and the notifyQueries call below.
    driver.execute(-365306234, """
        |INSERT INTO AudioSubConfig(accountId,activated,language,type,size,opacity,color)
        |VALUES (?, ?, ?, ?,?,?,?)
        """.trimMargin(), 7) {
      bindString(1, accountId)
      // Stored as 1L for true and 0L for false, matching the `== 1L` check in both readers.
      bindLong(2, if (activated) 1L else 0L)
      bindString(3, language)
      bindString(4, type)
      bindString(5, size)
      bindString(6, opacity)
      bindString(7, color)
    }
    // Both lists are notified whatever accountId or type was inserted, so every live query of this
    // table re-runs.
    notifyQueries(-365306234, {database.audioSubConfigEntityQueries.selectAudioSub +
        database.audioSubConfigEntityQueries.selecAudioSubAll})
  }

  /**
   * Deletes rows matching both accountId and type. If no row matches, nothing is deleted, but
   * listeners are still notified.
   */
  override fun removeAudioSubType(accountId: String, type: String) {
    driver.execute(1069288491, """
        |DELETE FROM AudioSubConfig
        |WHERE accountId == ? AND type == ?
        """.trimMargin(), 2) {
      bindString(1, accountId)
      bindString(2, type)
    }
    notifyQueries(1069288491, {database.audioSubConfigEntityQueries.selectAudioSub +
        database.audioSubConfigEntityQueries.selecAudioSubAll})
  }

  override fun removeAudioSubAll() {
    // The statement has no placeholders, so it takes a parameter count of 0 and no binder.
    driver.execute(173021840, """DELETE FROM AudioSubConfig""", 0)
    notifyQueries(173021840, {database.audioSubConfigEntityQueries.selectAudioSub +
        database.audioSubConfigEntityQueries.selecAudioSubAll})
  }

  /**
   * Keeps accountId and type so each re-execution after a notification applies the same filter.
   */
  private inner class SelectAudioSubQuery<out T : Any>(
    public val accountId: String,
    public val type: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectAudioSub, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-736141879, """
    |SELECT  *
    |FROM  AudioSubConfig
    |WHERE accountId == ? AND type == ?
    """.trimMargin(), 2) {
      bindString(1, accountId)
      bindString(2, type)
    }

    override fun toString(): String = "AudioSubConfigEntity.sq:selectAudioSub"
  }
}
