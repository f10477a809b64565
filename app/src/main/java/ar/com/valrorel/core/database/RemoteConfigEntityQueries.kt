/*
 * Reads and writes rows of the RemoteConfig table through an SQLDelight driver, looking records up
 * by id, type, country and version. Each select comes in a pair: a generic form reads the eight
 * columns from the cursor by position and hands them to a caller's mapper, and a second form
 * builds RemoteConfig from the same values. Selects return lazy Query objects whose listeners sit
 * on the RemoteConfig table. Every write runs its statement and then calls notifyQueries with the
 * table names it touches, so live queries re-run after the change. Deletes also notify
 * RemoteConfigFeatureFlag, while inserts and updates notify only RemoteConfig.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Keeps no state beyond the driver handed to TransacterImpl, which supplies notifyQueries and
 * transactions; the private query classes are inner so they reach the same driver.
 */
class RemoteConfigEntityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {



  /**
   * The cursor lambda runs once per result row and reads columns 0 to 7 in SELECT-list order. A
   * null in any column throws at the !! assertion and never reaches the mapper. The query sets no
   * row limit, so the caller picks executeAsOne, executeAsOneOrNull or executeAsList.
   */
  fun <T : Any> selectRemoteConfigById(id: String, mapper: (
    id: String,
    configType: String,
    country: String,
    rcVersion: String,
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
  ) -> T): Query<T> = SelectRemoteConfigByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }


  /**
   * Passes the eight values straight to the RemoteConfig constructor; the parameter is named id_
   * so it does not shadow the method's id argument.
   */
  fun selectRemoteConfigById(id: String): Query<RemoteConfig> = selectRemoteConfigById(id) { id_, configType, country, rcVersion, settings, uiSettings, languages, lastUpdated ->
    RemoteConfig(
      id_,
      configType,
      country,
      rcVersion,
      settings,
      uiSettings,
      languages,
      lastUpdated
    )
  }



  /**
   * Returns every row with the given configType and has no ORDER BY, so list order is whatever
   * SQLite yields. selectRemoteConfigLatestByType returns only the newest such row.
   */
  fun <T : Any> selectRemoteConfigByType(configType: String, mapper: (
    id: String,
    configType: String,
    country: String,
    rcVersion: String,
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
  ) -> T): Query<T> = SelectRemoteConfigByTypeQuery(configType) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }


  /**
   * Same positional mapping into RemoteConfig as the other default overloads; configType_ avoids
   * shadowing the argument.
   */
  fun selectRemoteConfigByType(configType: String): Query<RemoteConfig> = selectRemoteConfigByType(configType) { id, configType_, country, rcVersion, settings, uiSettings, languages, lastUpdated ->
    RemoteConfig(
      id,
      configType_,
      country,
      rcVersion,
      settings,
      uiSettings,
      languages,
      lastUpdated
    )
  }



  /**
   * Unlike the other filtered selects, this SQL sorts by lastUpdated descending and keeps one row.
   * For example, rows for ("app", "AR") stamped 100 and 250 yield only the 250 row, and a pair
   * with no rows yields nothing.
   */
  fun <T : Any> selectRemoteConfigByTypeAndCountry(
    configType: String,
    country: String,
    mapper: (
      id: String,
      configType: String,
      country: String,
      rcVersion: String,
      settings: String,
      uiSettings: String,
      languages: String,
      lastUpdated: Long,
    ) -> T,
  ): Query<T> = SelectRemoteConfigByTypeAndCountryQuery(configType, country) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }


  /**
   * Yields at most one RemoteConfig for the pair: the one with the highest lastUpdated.
   */
  fun selectRemoteConfigByTypeAndCountry(configType: String, country: String): Query<RemoteConfig>
      = selectRemoteConfigByTypeAndCountry(configType, country) { id, configType_, country_, rcVersion, settings, uiSettings, languages, lastUpdated ->
    RemoteConfig(
      id,
      configType_,
      country_,
      rcVersion,
      settings,
      uiSettings,
      languages,
      lastUpdated
    )
  }



  /**
   * Filters on all three of configType, country and rcVersion, and the SQL sets no limit on how
   * many rows come back.
   */
  fun <T : Any> selectRemoteConfigByTypeCountryAndVersion(
    configType: String,
    country: String,
    rcVersion: String,
    mapper: (
      id: String,
      configType: String,
      country: String,
      rcVersion: String,
      settings: String,
      uiSettings: String,
      languages: String,
      lastUpdated: Long,
    ) -> T,
  ): Query<T> = SelectRemoteConfigByTypeCountryAndVersionQuery(configType, country, rcVersion) {
      // This lambda is the per-row mapping stored by the Query; the inner class owns the SQL and
      // the binding.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }


  fun selectRemoteConfigByTypeCountryAndVersion(
    configType: String,
    country: String,
    rcVersion: String,
  ): Query<RemoteConfig> = selectRemoteConfigByTypeCountryAndVersion(configType, country, rcVersion) { id, configType_, country_, rcVersion_, settings, uiSettings, languages, lastUpdated ->
    RemoteConfig(
      id,
      configType_,
      country_,
      rcVersion_,
      settings,
      uiSettings,
      languages,
      lastUpdated
    )
  }



  /**
   * Takes no parameters, so it uses the Query factory function directly, passing the SQL and the
   * table list it listens on, instead of a private subclass. Rows are sorted by configType, then
   * country; rows tied on both keys have no defined order.
   */
  fun <T : Any> selectRemoteConfigAll(mapper: (
    id: String,
    configType: String,
    country: String,
    rcVersion: String,
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
  ) -> T): Query<T> = Query(-1_903_735_938, arrayOf("RemoteConfig"), driver, "RemoteConfigEntity.sq",
      "selectRemoteConfigAll", """
  |SELECT RemoteConfig.id, RemoteConfig.configType, RemoteConfig.country, RemoteConfig.rcVersion, RemoteConfig.settings, RemoteConfig.uiSettings, RemoteConfig.languages, RemoteConfig.lastUpdated
  |FROM RemoteConfig
  |ORDER BY configType, country
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }


  /**
   * Default overload returning every stored row as RemoteConfig.
   */
  fun selectRemoteConfigAll(): Query<RemoteConfig> = selectRemoteConfigAll { id, configType, country, rcVersion, settings, uiSettings, languages, lastUpdated ->
    RemoteConfig(
      id,
      configType,
      country,
      rcVersion,
      settings,
      uiSettings,
      languages,
      lastUpdated
    )
  }



  /**
   * Picks the newest row for a type across all countries and versions. When several rows share the
   * highest lastUpdated, SQLite returns any one of them.
   */
  fun <T : Any> selectRemoteConfigLatestByType(configType: String, mapper: (
    id: String,
    configType: String,
    country: String,
    rcVersion: String,
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
  ) -> T): Query<T> = SelectRemoteConfigLatestByTypeQuery(configType) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }


  fun selectRemoteConfigLatestByType(configType: String): Query<RemoteConfig> = selectRemoteConfigLatestByType(configType) { id, configType_, country, rcVersion, settings, uiSettings, languages, lastUpdated ->
    RemoteConfig(
      id,
      configType_,
      country,
      rcVersion,
      settings,
      uiSettings,
      languages,
      lastUpdated
    )
  }



  /**
   * COUNT(*) always produces exactly one row, so the !! read never sees null. A type with no rows
   * gives 0, not an empty result.
   */
  fun countRemoteConfigByType(configType: String): Query<Long> = CountRemoteConfigByTypeQuery(configType) { cursor ->
    cursor.getLong(0)!!
  }



  /**
   * The SQL behind this reads only RemoteConfig columns, with the same three-part filter as
   * selectRemoteConfigByTypeCountryAndVersion, and listens on no other table, so its rows equal
   * that query's rows.
   */
  fun <T : Any> selectRemoteConfigWithFeatureFlagsByTypeCountryAndVersion(
    configType: String,
    country: String,
    rcVersion: String,
    mapper: (
      id: String,
      configType: String,
      country: String,
      rcVersion: String,
      settings: String,
      uiSettings: String,
      languages: String,
      lastUpdated: Long,
    ) -> T,
  ): Query<T> = SelectRemoteConfigWithFeatureFlagsByTypeCountryAndVersionQuery(configType, country,
      rcVersion) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }


  /**
   * Default overload mapping the three-part lookup into RemoteConfig.
   */
  fun selectRemoteConfigWithFeatureFlagsByTypeCountryAndVersion(
    configType: String,
    country: String,
    rcVersion: String,
  ): Query<RemoteConfig>
      = selectRemoteConfigWithFeatureFlagsByTypeCountryAndVersion(configType, country, rcVersion) {
      id, configType_, country_, rcVersion_, settings, uiSettings, languages, lastUpdated ->
    RemoteConfig(
      id,
      configType_,
      country_,
      rcVersion_,
      settings,
      uiSettings,
      languages,
      lastUpdated
    )
  }


  /**
   * A plain INSERT with no conflict clause. upsertRemoteConfig names id as its ON CONFLICT target,
   * which SQLite only accepts on a unique key, so inserting an existing id fails with a constraint
   * error rather than replacing the row. The returned QueryResult carries the driver's count of
   * changed rows.
   */
  fun insertRemoteConfig(
    id: String,
    configType: String,
    country: String,
    rcVersion: String,
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
  ): QueryResult<Long> {
    // The leading number identifies the statement to the driver and is reused as the notification
    // key below. The 8 is the count of bound parameters and must equal the number of ? marks.
    val result = driver.execute(-1_504_765_600, """
        |INSERT INTO RemoteConfig(
        |    id, configType, country, rcVersion, 
        |    settings, uiSettings, languages, 
        |    lastUpdated
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          // Bind indexes are zero-based and follow the column order of the INSERT list;
          // lastUpdated is the only integer column.
          bindString(0, id)
          bindString(1, configType)
          bindString(2, country)
          bindString(3, rcVersion)
          bindString(4, settings)
          bindString(5, uiSettings)
          bindString(6, languages)
          bindLong(7, lastUpdated)
        }
    // Runs only after execute returns, so an exception from the insert skips notification. On
    // success, listeners of RemoteConfig queries re-execute and see the new row.
    notifyQueries(-1_504_765_600) { emit ->
      emit("RemoteConfig")
    }
    return result
  }

  /**
   * Parameters follow placeholder order, with id last because it belongs to the WHERE clause.
   * configType is not set, so this call never changes a row's type. An id with no row updates
   * nothing and the count is 0.
   */
  fun updateRemoteConfig(
    country: String,
    rcVersion: String,
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
    id: String,
  ): QueryResult<Long> {
    val result = driver.execute(-1_450_313_872, """
        |UPDATE RemoteConfig 
        |SET 
        |    country = ?, 
        |    rcVersion = ?, 
        |    settings = ?, 
        |    uiSettings = ?, 
        |    languages = ?, 
        |    lastUpdated = ?
        |WHERE id = ?
        """.trimMargin(), 7) {
          // Indexes 0 to 5 feed the SET list in order and 6 feeds WHERE id. Reordering the
          // parameters without reordering these binds would write values into the wrong columns.
          bindString(0, country)
          bindString(1, rcVersion)
          bindString(2, settings)
          bindString(3, uiSettings)
          bindString(4, languages)
          bindLong(5, lastUpdated)
          bindString(6, id)
        }
    notifyQueries(-1_450_313_872) { emit ->
      emit("RemoteConfig")
    }
    return result
  }

  /**
   * Inserts the row, or, when the id already exists, overwrites every column except configType
   * with the incoming excluded values. For example, with a stored row ("a", "app", ...),
   * upsert("a", "web", ...) keeps "app" and replaces the other six columns.
   */
  fun upsertRemoteConfig(
    id: String,
    configType: String,
    country: String,
    rcVersion: String,
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
  ): QueryResult<Long> {
    // Insert and update happen in one SQLite statement, so no read-then-write race exists between
    // separate calls.
    val result = driver.execute(2_121_887_446, """
        |INSERT INTO RemoteConfig(
        |    id, configType, country, rcVersion, 
        |    settings, uiSettings, languages, 
        |    lastUpdated
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        |ON CONFLICT(id) DO UPDATE SET
        |    country = excluded.country,
        |    rcVersion = excluded.rcVersion,
        |    settings = excluded.settings,
        |    uiSettings = excluded.uiSettings,
        |    languages = excluded.languages,
        |    lastUpdated = excluded.lastUpdated
        """.trimMargin(), 8) {
          // Binds the same eight values as insertRemoteConfig; the excluded.* references in the
          // update branch read these bound values back.
          bindString(0, id)
          bindString(1, configType)
          bindString(2, country)
          bindString(3, rcVersion)
          bindString(4, settings)
          bindString(5, uiSettings)
          bindString(6, languages)
          bindLong(7, lastUpdated)
        }
    // Emits RemoteConfig whichever branch ran, so watchers refresh on both insert and overwrite.
    notifyQueries(2_121_887_446) { emit ->
      emit("RemoteConfig")
    }
    return result
  }

  /**
   * Deletes at most the one row with this id; the count is 0 when the id is absent.
   */
  fun removeRemoteConfig(id: String): QueryResult<Long> {
    val result = driver.execute(-2_140_670_293, """
        |DELETE FROM RemoteConfig
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(0, id)
        }
    // Emits both tables, so queries watching RemoteConfigFeatureFlag re-run after the delete, as
    // well as those on RemoteConfig.
    notifyQueries(-2_140_670_293) { emit ->
      emit("RemoteConfig")
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Removes every row of one type across all countries and versions.
   */
  fun removeRemoteConfigByType(configType: String): QueryResult<Long> {
    val result = driver.execute(1_632_764_604, """
        |DELETE FROM RemoteConfig
        |WHERE configType = ?
        """.trimMargin(), 1) {
          bindString(0, configType)
        }
    notifyQueries(1_632_764_604) { emit ->
      emit("RemoteConfig")
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Removes every version stored for one type and country pair.
   */
  fun removeRemoteConfigByTypeAndCountry(configType: String, country: String): QueryResult<Long> {
    val result = driver.execute(1_887_283_611, """
        |DELETE FROM RemoteConfig
        |WHERE configType = ? AND country = ?
        """.trimMargin(), 2) {
          bindString(0, configType)
          bindString(1, country)
        }
    notifyQueries(1_887_283_611) { emit ->
      emit("RemoteConfig")
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Empties the table in one statement and reports how many rows were removed.
   */
  fun removeRemoteConfigAll(): QueryResult<Long> {
    // Zero parameters, so no binder lambda is passed.
    val result = driver.execute(-1_034_221_834, """DELETE FROM RemoteConfig""", 0)
    notifyQueries(-1_034_221_834) { emit ->
      emit("RemoteConfig")
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Rewrites the payload columns of every row that matches the type, country and version triple,
   * while id and the three keys stay as stored. Parameters follow the SQL: the four SET values
   * first, then the three WHERE keys.
   */
  fun updateRemoteConfigByTypeCountryAndVersion(
    settings: String,
    uiSettings: String,
    languages: String,
    lastUpdated: Long,
    configType: String,
    country: String,
    rcVersion: String,
  ): QueryResult<Long> {
    val result = driver.execute(925_727_094, """
        |UPDATE RemoteConfig 
        |SET 
        |    settings = ?, 
        |    uiSettings = ?, 
        |    languages = ?, 
        |    lastUpdated = ?
        |WHERE configType = ? AND country = ? AND rcVersion = ?
        """.trimMargin(), 7) {
          // Indexes 0 to 3 feed SET and indexes 4 to 6 feed WHERE, matching the parameter order
          // above.
          bindString(0, settings)
          bindString(1, uiSettings)
          bindString(2, languages)
          bindLong(3, lastUpdated)
          bindString(4, configType)
          bindString(5, country)
          bindString(6, rcVersion)
        }
    // Only RemoteConfig is emitted here, unlike the deletes, which also emit
    // RemoteConfigFeatureFlag.
    notifyQueries(925_727_094) { emit ->
      emit("RemoteConfig")
    }
    return result
  }

  /**
   * Deletes the rows matching all three keys and notifies both tables, like the other removals.
   */
  fun removeRemoteConfigByTypeCountryAndVersion(
    configType: String,
    country: String,
    rcVersion: String,
  ): QueryResult<Long> {
    val result = driver.execute(1_574_995_931, """
        |DELETE FROM RemoteConfig
        |WHERE configType = ? AND country = ? AND rcVersion = ?
        """.trimMargin(), 3) {
          bindString(0, configType)
          bindString(1, country)
          bindString(2, rcVersion)
        }
    notifyQueries(1_574_995_931) { emit ->
      emit("RemoteConfig")
      emit("RemoteConfigFeatureFlag")
    }
    return result
  }

  /**
   * Keeps id so execute can bind it on every run. Each execution, including re-runs triggered by
   * notifyQueries, sends fresh SQL through the driver.
   */
  private inner class SelectRemoteConfigByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the RemoteConfig key; writes reach this listener only when they emit that same
     * table name.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RemoteConfig", listener = listener)
    }

    /**
     * Must use the same table key as addListener, or the listener stays registered and keeps
     * firing.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RemoteConfig", listener = listener)
    }

    /**
     * Runs the SELECT with one bound parameter and passes the cursor to the mapper from Query's
     * execute machinery, which calls the row mapper given at construction.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_113_769_365, """
    |SELECT RemoteConfig.id, RemoteConfig.configType, RemoteConfig.country, RemoteConfig.rcVersion, RemoteConfig.settings, RemoteConfig.uiSettings, RemoteConfig.languages, RemoteConfig.lastUpdated
    |FROM RemoteConfig
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * This label identifies the query in logs and debugging output.
     */
    override fun toString(): String = "RemoteConfigEntity.sq:selectRemoteConfigById"
  }

  /**
   * Holds configType for binding. The SQL has no ORDER BY, so results keep SQLite's natural order.
   */
  private inner class SelectRemoteConfigByTypeQuery<out T : Any>(
    public val configType: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RemoteConfig", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RemoteConfig", listener = listener)
    }

    /**
     * One placeholder, so the parameter count is 1 and index 0 binds configType.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(885_854_516, """
    |SELECT RemoteConfig.id, RemoteConfig.configType, RemoteConfig.country, RemoteConfig.rcVersion, RemoteConfig.settings, RemoteConfig.uiSettings, RemoteConfig.languages, RemoteConfig.lastUpdated
    |FROM RemoteConfig
    |WHERE configType = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, configType)
    }

    override fun toString(): String = "RemoteConfigEntity.sq:selectRemoteConfigByType"
  }

  /**
   * The only parameterised select that combines a filter with LIMIT 1, which is why its default
   * overload returns at most one row.
   */
  private inner class SelectRemoteConfigByTypeAndCountryQuery<out T : Any>(
    public val configType: String,
    public val country: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RemoteConfig", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RemoteConfig", listener = listener)
    }

    /**
     * Sorting before LIMIT 1 keeps the newest row; dropping the ORDER BY would return an arbitrary
     * matching row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_288_502_765, """
    |SELECT RemoteConfig.id, RemoteConfig.configType, RemoteConfig.country, RemoteConfig.rcVersion, RemoteConfig.settings, RemoteConfig.uiSettings, RemoteConfig.languages, RemoteConfig.lastUpdated
    |FROM RemoteConfig
    |WHERE configType = ? AND country = ?
    |ORDER BY lastUpdated DESC
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      bindString(0, configType)
      bindString(1, country)
    }

    override fun toString(): String
        = "RemoteConfigEntity.sq:selectRemoteConfigByTypeAndCountry"
  }

  /**
   * Holds the three filter values, bound in WHERE order: type, country, version.
   */
  private inner class SelectRemoteConfigByTypeCountryAndVersionQuery<out T : Any>(
    public val configType: String,
    public val country: String,
    public val rcVersion: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RemoteConfig", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RemoteConfig", listener = listener)
    }

    /**
     * Three placeholders, so the count passed is 3 and binds use indexes 0 to 2.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_367_000_989, """
    |SELECT RemoteConfig.id, RemoteConfig.configType, RemoteConfig.country, RemoteConfig.rcVersion, RemoteConfig.settings, RemoteConfig.uiSettings, RemoteConfig.languages, RemoteConfig.lastUpdated
    |FROM RemoteConfig
    |WHERE configType = ? AND country = ? AND rcVersion = ?
    """.trimMargin(), mapper, 3) {
      bindString(0, configType)
      bindString(1, country)
      bindString(2, rcVersion)
    }

    override fun toString(): String
        = "RemoteConfigEntity.sq:selectRemoteConfigByTypeCountryAndVersion"
  }

  /**
   * Newest-row query across all countries of a type.
   */
  private inner class SelectRemoteConfigLatestByTypeQuery<out T : Any>(
    public val configType: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RemoteConfig", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RemoteConfig", listener = listener)
    }

    /**
     * Same sort-then-limit pattern as the type-and-country query, but filtered on configType
     * alone.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_012_433_573, """
    |SELECT RemoteConfig.id, RemoteConfig.configType, RemoteConfig.country, RemoteConfig.rcVersion, RemoteConfig.settings, RemoteConfig.uiSettings, RemoteConfig.languages, RemoteConfig.lastUpdated
    |FROM RemoteConfig
    |WHERE configType = ?
    |ORDER BY lastUpdated DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, configType)
    }

    override fun toString(): String = "RemoteConfigEntity.sq:selectRemoteConfigLatestByType"
  }

  /**
   * Its mapper reads one Long column, so the count reflects the table at the moment each execution
   * runs.
   */
  private inner class CountRemoteConfigByTypeQuery<out T : Any>(
    public val configType: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RemoteConfig", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RemoteConfig", listener = listener)
    }

    /**
     * Re-runs whenever RemoteConfig is notified, so a watched count follows inserts and deletes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2_070_635_671, """
    |SELECT COUNT(*)
    |FROM RemoteConfig
    |WHERE configType = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, configType)
    }

    override fun toString(): String = "RemoteConfigEntity.sq:countRemoteConfigByType"
  }

  /**
   * Holds the same three filter values as the type-country-version query and binds them
   * identically.
   */
  private inner class SelectRemoteConfigWithFeatureFlagsByTypeCountryAndVersionQuery<out T :
      Any>(
    public val configType: String,
    public val country: String,
    public val rcVersion: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("RemoteConfig", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("RemoteConfig", listener = listener)
    }

    /**
     * The rc alias only shortens column names; the statement reads RemoteConfig alone, matching
     * the single table registered in addListener.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_568_699_212, """
    |SELECT 
    |    rc.id,
    |    rc.configType, 
    |    rc.country, 
    |    rc.rcVersion, 
    |    rc.settings, 
    |    rc.uiSettings, 
    |    rc.languages, 
    |    rc.lastUpdated
    |FROM RemoteConfig rc
    |WHERE rc.configType = ? AND rc.country = ? AND rc.rcVersion = ?
    """.trimMargin(), mapper, 3) {
      bindString(0, configType)
      bindString(1, country)
      bindString(2, rcVersion)
    }

    /**
     * The label repeats the query name from its source file.
     */
    override fun toString(): String =
        "RemoteConfigEntity.sq:selectRemoteConfigWithFeatureFlagsByTypeCountryAndVersion"
  }
}
