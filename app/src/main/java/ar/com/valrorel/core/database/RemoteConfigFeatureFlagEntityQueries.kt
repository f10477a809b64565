/*
 * Wraps SQLDelight statements over the RemoteConfigFeatureFlag table. Read methods return Query
 * objects that run their SQL only when executed, while write methods run their SQL at once through
 * the driver. Each typed read takes a mapper that reads cursor columns by position, and a matching
 * overload supplies a mapper that builds a row data class. Every write calls notifyQueries with
 * the table name after its statement runs. That reaches the listeners the query classes at the end
 * register on the same table, so observers re-query after inserts, updates and deletes.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class RemoteConfigFeatureFlagEntityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in the SELECT order name, enabled, minVersion. Each !! turns a
   * NULL column into a NullPointerException when rows are mapped, so these columns must stay
   * non-null.
   */
  public fun <T : Any> selectFeatureFlagsByRemoteConfigId(remoteConfigId: String, mapper: (
    name: String,
    enabled: Long,
    minVersion: String,
  ) -> T): Query<T> = SelectFeatureFlagsByRemoteConfigIdQuery(remoteConfigId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun selectFeatureFlagsByRemoteConfigId(remoteConfigId: String):
      Query<SelectFeatureFlagsByRemoteConfigId> =
      selectFeatureFlagsByRemoteConfigId(remoteConfigId) { name, enabled, minVersion ->
    SelectFeatureFlagsByRemoteConfigId(
      name,
      enabled,
      minVersion
    )
  }

  public fun <T : Any> selectFeatureFlagByRemoteConfigIdAndName(
    remoteConfigId: String,
    name: String,
    mapper: (
      name: String,
      enabled: Long,
      minVersion: String,
    ) -> T,
  ): Query<T> = SelectFeatureFlagByRemoteConfigIdAndNameQuery(remoteConfigId, name) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * The lambda parameter is name_ because name already names the method argument, and the value
   * copied into the result is the column read from the row.
   */
  public fun selectFeatureFlagByRemoteConfigIdAndName(remoteConfigId: String, name: String):
      Query<SelectFeatureFlagByRemoteConfigIdAndName> =
      selectFeatureFlagByRemoteConfigIdAndName(remoteConfigId, name) { name_, enabled, minVersion
    ->
    SelectFeatureFlagByRemoteConfigIdAndName(
      name_,
      enabled,
      minVersion
    )
  }

  /**
   * This read binds no arguments, so it uses the base Query with fixed SQL. The table name passed
   * here ties it to the write notifications. Rows come sorted by remoteConfigId, then by name.
   */
  public fun <T : Any> selectAllFeatureFlags(mapper: (
    id: Long,
    remoteConfigId: String,
    name: String,
    enabled: Long,
    minVersion: String,
  ) -> T): Query<T> = Query(934_169_105, arrayOf("RemoteConfigFeatureFlag"), driver,
      "RemoteConfigFeatureFlagEntity.sq", "selectAllFeatureFlags",
      """
      |SELECT RemoteConfigFeatureFlag.id, RemoteConfigFeatureFlag.remoteConfigId, RemoteConfigFeatureFlag.name, RemoteConfigFeatureFlag.enabled, RemoteConfigFeatureFlag.minVersion
      |FROM RemoteConfigFeatureFlag
      |ORDER BY remoteConfigId, name
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun selectAllFeatureFlags(): Query<RemoteConfigFeatureFlag> = selectAllFeatureFlags { id,
      remoteConfigId, name, enabled, minVersion ->
    RemoteConfigFeatureFlag(
      id,
      remoteConfigId,
      name,
      enabled,
      minVersion
    )
  }

  /**
   * COUNT(*) always yields exactly one row, so the mapper reads column 0 and gets 0 for a
   * remoteConfigId with no flags.
   */
  public fun countFeatureFlagsByRemoteConfigId(remoteConfigId: String): Query<Long> =
      CountFeatureFlagsByRemoteConfigIdQuery(remoteConfigId) { cursor ->
    cursor.getLong(0)!!
  }

  public fun insertFeatureFlag(
    remoteConfigId: String,
    name: String,
    enabled: Long,
    minVersion: String,
  ): QueryResult<Long> {
    // Bind indexes are zero-based and follow the placeholder order. The trailing 4 is the
    // parameter count and must match the placeholders.
    val result = driver.execute(927_010_244,
        """
    |INSERT INTO RemoteConfigFeatureFlag(
    |    remoteConfigId, name, enabled, minVersion
    |)
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(0, remoteConfigId)
      bindString(1, name)
      bindLong(2, enabled)
      bindString(3, minVersion)
    }
    // Notification runs after the statement. Emitting the table name reaches the listeners added
    // by the query classes below, so live queries re-run.
    notifyQueries(927_010_244) { emit ->
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Under OR REPLACE, SQLite deletes a row that conflicts on a uniqueness constraint and inserts
   * this one. A plain INSERT, as in insertFeatureFlag, would abort on the same conflict.
   */
  public fun insertOrReplaceFeatureFlag(
    remoteConfigId: String,
    name: String,
    enabled: Long,
    minVersion: String,
  ): QueryResult<Long> {
    val result = driver.execute(-638_740_625,
        """
    |INSERT OR REPLACE INTO RemoteConfigFeatureFlag(
    |    remoteConfigId, name, enabled, minVersion
    |)
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(0, remoteConfigId)
      bindString(1, name)
      bindLong(2, enabled)
      bindString(3, minVersion)
    }
    notifyQueries(-638_740_625) { emit ->
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Parameters follow the placeholder order, with the SET values first and then the WHERE keys. A
   * pair that matches no row changes nothing, yet listeners are still notified.
   */
  public fun updateFeatureFlag(
    enabled: Long,
    minVersion: String,
    remoteConfigId: String,
    name: String,
  ): QueryResult<Long> {
    val result = driver.execute(1_621_503_412,
        """
    |UPDATE RemoteConfigFeatureFlag 
    |SET 
    |    enabled = ?, 
    |    minVersion = ?
    |WHERE remoteConfigId = ? AND name = ?
    """.trimMargin(), 4) {
      bindLong(0, enabled)
      bindString(1, minVersion)
      bindString(2, remoteConfigId)
      bindString(3, name)
    }
    notifyQueries(1_621_503_412) { emit ->
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Removes every flag for one remoteConfigId. If nothing matches, no rows go, but the
   * notification still fires.
   */
  public fun removeFeatureFlagsByRemoteConfigId(remoteConfigId: String): QueryResult<Long> {
    val result = driver.execute(574_883_636,
        """
    |DELETE FROM RemoteConfigFeatureFlag
    |WHERE remoteConfigId = ?
    """.trimMargin(), 1) {
      bindString(0, remoteConfigId)
    }
    notifyQueries(574_883_636) { emit ->
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  public fun removeFeatureFlagByRemoteConfigIdAndName(remoteConfigId: String, name: String):
      QueryResult<Long> {
    val result = driver.execute(1_551_277_487,
        """
    |DELETE FROM RemoteConfigFeatureFlag
    |WHERE remoteConfigId = ? AND name = ?
    """.trimMargin(), 2) {
      bindString(0, remoteConfigId)
      bindString(1, name)
    }
    notifyQueries(1_551_277_487) { emit ->
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  public fun removeAllFeatureFlags(): QueryResult<Long> {
    // The statement has no placeholders, so the parameter count is 0 and no binder lambda is
    // passed.
    val result = driver.execute(1_803_683_209, """DELETE FROM RemoteConfigFeatureFlag""", 0)
    notifyQueries(1_803_683_209) { emit ->
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Keeps remoteConfigId and binds it on each execute, so a re-run after a table notification
   * applies the same filter to the current rows.
   */
  private inner class SelectFeatureFlagsByRemoteConfigIdQuery<out T : Any>(
    public val remoteConfigId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on the same table name the write methods emit is what links this query to them.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("RemoteConfigFeatureFlag", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RemoteConfigFeatureFlag", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_694_064_556,
        """
    |SELECT name, enabled, minVersion
    |FROM RemoteConfigFeatureFlag
    |WHERE remoteConfigId = ?
    |ORDER BY name
    """.trimMargin(), mapper, 1) {
      bindString(0, remoteConfigId)
    }

    override fun toString(): String =
        "RemoteConfigFeatureFlagEntity.sq:selectFeatureFlagsByRemoteConfigId"
  }

  /**
   * Same pattern with two bound keys. There is no ORDER BY, so any rows that match come back in
   * SQLite's own order.
   */
  private inner class SelectFeatureFlagByRemoteConfigIdAndNameQuery<out T : Any>(
    public val remoteConfigId: String,
    public val name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("RemoteConfigFeatureFlag", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RemoteConfigFeatureFlag", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-206_193_625,
        """
    |SELECT name, enabled, minVersion
    |FROM RemoteConfigFeatureFlag
    |WHERE remoteConfigId = ? AND name = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, remoteConfigId)
      bindString(1, name)
    }

    override fun toString(): String =
        "RemoteConfigFeatureFlagEntity.sq:selectFeatureFlagByRemoteConfigIdAndName"
  }

  /**
   * Follows the same listener pattern, so an observed count refreshes after inserts and deletes.
   */
  private inner class CountFeatureFlagsByRemoteConfigIdQuery<out T : Any>(
    public val remoteConfigId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("RemoteConfigFeatureFlag", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("RemoteConfigFeatureFlag", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(776_270_677,
        """
    |SELECT COUNT(*)
    |FROM RemoteConfigFeatureFlag
    |WHERE remoteConfigId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, remoteConfigId)
    }

    override fun toString(): String =
        "RemoteConfigFeatureFlagEntity.sq:countFeatureFlagsByRemoteConfigId"
  }
}
