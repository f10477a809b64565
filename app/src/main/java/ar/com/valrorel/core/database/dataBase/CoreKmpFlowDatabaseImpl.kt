/*
 * Builds the generated database over a single SqlDriver. The implementation hands that same driver
 * to TransacterImpl, for transactions, and to every query object, so all queries and transactions
 * go through one driver. Schema sets the table layout at version 1 and makes every table with
 * plain statements. Callers reach Schema and the implementation only through the KClass extensions
 * schema and newInstance. On a fresh database, create has to run before the query objects are
 * used, since SQL against tables that don't exist yet fails.
 */
package ar.com.valrorel.core.database.dataBase

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import ar.com.valrorel.core.database.AudioSubConfigEntityQueries
import ar.com.valrorel.core.database.ContentEntityQueries
import ar.com.valrorel.core.database.CoreKmpFlowDatabase
import ar.com.valrorel.core.database.HiredPacksEntityQueries
import ar.com.valrorel.core.database.JwtEntityQueries
import ar.com.valrorel.core.database.RemoteConfigEntityQueries
import ar.com.valrorel.core.database.RemoteConfigFeatureFlagEntityQueries
import ar.com.valrorel.core.database.TooltipConfigEntityQueries
import ar.com.valrorel.core.database.UserIdEntityQueries
import kotlin.reflect.KClass

/**
 * Internal, so other modules see only the CoreKmpFlowDatabase interface. The driver is not kept as
 * a property here: it is only passed to the superclass and to the query objects while the instance
 * is built.
 */
internal class CoreKmpFlowDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), CoreKmpFlowDatabase {
  /**
   * Each query object is built eagerly, in declaration order, when the instance is constructed.
   * The instance then reuses it for its whole life.
   */
  override val audioSubConfigEntityQueries: AudioSubConfigEntityQueries =
      AudioSubConfigEntityQueries(driver)

  override val contentEntityQueries: ContentEntityQueries = ContentEntityQueries(driver)

  override val hiredPacksEntityQueries: HiredPacksEntityQueries = HiredPacksEntityQueries(driver)

  override val jwtEntityQueries: JwtEntityQueries = JwtEntityQueries(driver)

  override val remoteConfigEntityQueries: RemoteConfigEntityQueries = RemoteConfigEntityQueries(driver)

  override val remoteConfigFeatureFlagEntityQueries: RemoteConfigFeatureFlagEntityQueries =
      RemoteConfigFeatureFlagEntityQueries(driver)

  override val tooltipConfigEntityQueries: TooltipConfigEntityQueries =
      TooltipConfigEntityQueries(driver)

  override val userIdEntityQueries: UserIdEntityQueries = UserIdEntityQueries(driver)

  /**
   * Version 1 with an empty migrate, so create holds the whole table layout.
   */
  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Raising this number alone changes no table in an existing database, because migrate runs no
    // statement. Only create uses the layout below.
    override val version: Long
      get() = 1

    // The statements run one after another, and this method opens no transaction of its own.
    // Whether a failure part-way through keeps the tables already made depends on the caller.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // A null identifier leaves the statement uncached; 0 is its bound-parameter count.
      // trimMargin strips each leading "|".
      driver.execute(null, """
          |CREATE TABLE AudioSubConfig (
          |    accountId TEXT NOT NULL,
          |    activated INTEGER DEFAULT 0 NOT NULL,
          |    language TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    size TEXT NOT NULL DEFAULT "MEDIUM",
          |    opacity TEXT NOT NULL DEFAULT "MEDIUM",
          |    color TEXT NOT NULL DEFAULT "WHITE",
          |    contentType TEXT  NOT NULL DEFAULT "",
          |    contentCategory TEXT  NOT NULL DEFAULT ""
          |)
          """.trimMargin(), 0)
      // ContentSeason has only seasonId and no key, so the same id can be stored in several rows.
      driver.execute(null, """
          |CREATE TABLE ContentSeason (
          |    seasonId TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Content has no primary key, so a repeated id is not rejected. releasedYear is NOT NULL
      // DEFAULT 0, while purchased is nullable DEFAULT 0. Leaving either out of an insert gives 0,
      // but only purchased accepts an explicit NULL. price has neither a default nor NOT NULL, so
      // a row inserted without a price holds NULL.
      driver.execute(null, """
          |CREATE TABLE Content(
          |    id TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    title TEXT NOT NULL,
          |    genre TEXT NOT NULL,
          |    releasedYear INTEGER NOT NULL DEFAULT 0,
          |    runtime INTEGER NOT NULL DEFAULT 0,
          |    bookmarkPosition INTEGER NOT NULL DEFAULT 0,
          |    purchased INTEGER DEFAULT 0,
          |    purchasedProof TEXT NOT NULL,
          |    contentType TEXT NOT NULL,
          |    resourceId TEXT NOT NULL,
          |    endCreditsDuration INTEGER DEFAULT 0,
          |    seasonId TEXT NOT NULL,
          |    seriesId TEXT NOT NULL,
          |    episodeNumber INTEGER DEFAULT 0,
          |    seasonNumber INTEGER DEFAULT 0,
          |    episodeTitle TEXT NOT NULL,
          |    reducedDescription TEXT NOT NULL,
          |    description TEXT NOT NULL,
          |    price REAL
          |)
          """.trimMargin(), 0)
      // contentId is meant to match Content.id, but no foreign key enforces it, so orphan rows are
      // possible.
      driver.execute(null, """
          |CREATE TABLE ContentImage(
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    contentId TEXT NOT NULL,
          |    prefix TEXT NOT NULL,
          |    sufix TEXT NOT NULL,
          |    usage TEXT NOT NULL,
          |    format TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // With AUTOINCREMENT, SQLite keeps raising ids and does not reuse the ids of deleted rows.
      // For example, after rows 1 to 3 are inserted and row 3 is deleted, the next row gets 4.
      driver.execute(null, """
          |CREATE TABLE ContentJumpPoint(
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    contentId TEXT NOT NULL,
          |    typeName TEXT NOT NULL,
          |    jumpFrom INTEGER NOT NULL DEFAULT 0,
          |    jumpTo INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      // HiredPack has no key, so the same pack can appear in several rows. Only pack must be given
      // on insert.
      driver.execute(null, """
          |CREATE TABLE HiredPack (
          |    pack TEXT NOT NULL,
          |    date TEXT NOT NULL DEFAULT ""
          |)
          """.trimMargin(), 0)
      // No primary or unique key here; one row per type depends on JwtDatabase.update.
      driver.execute(null, """
          |CREATE TABLE Jwt (
          |    token TEXT NOT NULL,
          |    type TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // A config's flags go with it: removing a config removes its flags (the queries that
      // remove configs tell the flags' listeners too), and a flag's name is unique in its config.
      driver.execute(null, """
          |CREATE TABLE RemoteConfig (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    configType TEXT NOT NULL,
          |    country TEXT NOT NULL,
          |    rcVersion TEXT NOT NULL,
          |    settings TEXT NOT NULL,
          |    uiSettings TEXT NOT NULL,
          |    languages TEXT NOT NULL,
          |    lastUpdated INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // A plain INSERT of a (remoteConfigId, name) pair that already exists fails with a
      // constraint error. INSERT OR REPLACE deletes the old row instead and stores the new one
      // under a new AUTOINCREMENT id.
      driver.execute(null, """
          |CREATE TABLE RemoteConfigFeatureFlag (
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    remoteConfigId TEXT NOT NULL REFERENCES RemoteConfig(id) ON DELETE CASCADE,
          |    name TEXT NOT NULL,
          |    enabled INTEGER NOT NULL DEFAULT 0,
          |    minVersion TEXT NOT NULL DEFAULT "",
          |    UNIQUE (remoteConfigId, name)
          |)
          """.trimMargin(), 0)
      // Only name must be given on insert; pressed, appearances, timeLastViewed and
      // countLastViewed all start at 0 when left out. There is no key on name, so repeated names
      // are kept as separate rows.
      driver.execute(null, """
          |CREATE TABLE Tooltip (
          |    name TEXT NOT NULL,
          |    pressed INTEGER DEFAULT 0 NOT NULL,
          |    appearances INTEGER NOT NULL DEFAULT 0,
          |    timeLastViewed INTEGER DEFAULT 0 NOT NULL,
          |    countLastViewed INTEGER DEFAULT 0 NOT NULL
          |)
          """.trimMargin(), 0)
      // Same layout as Jwt, with one row per type kept by UserIdDatabase.update.
      driver.execute(null, """
          |CREATE TABLE UserId(
          |    userId TEXT NOT NULL,
          |    type TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // QueryResult.Unit is the synchronous Value wrapping Unit. It matches the
      // QueryResult.Value<Unit> type that Schema declares, so callers get the result at once.
      return QueryResult.Unit
    }

    // Returns without running any statement, whatever the versions or callbacks.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}

/**
 * Exposed as CoreKmpFlowDatabase::class.schema, so callers never name the internal implementation.
 */
public val KClass<CoreKmpFlowDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = CoreKmpFlowDatabaseImpl.Schema

/**
 * Each call builds a new instance, with its own query objects, over the driver given.
 */
public fun KClass<CoreKmpFlowDatabase>.newInstance(driver: SqlDriver): CoreKmpFlowDatabase =
    CoreKmpFlowDatabaseImpl(driver)
