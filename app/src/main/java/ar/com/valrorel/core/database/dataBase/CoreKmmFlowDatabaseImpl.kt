/*
 * Builds the SQLite database object and its schema for the app's cached data.
 * CoreKmmFlowDatabaseImpl takes one SqlDriver and hands it, with itself, to each per-entity
 * queries object, so every statement runs on the same connection and transactions. A queries
 * object can reach its sibling queries through the database to notify them after writes.
 * Schema.create lays down the tables at version 1, and the two KClass extensions let callers get
 * that schema and a new instance through CoreKmmFlowDatabase::class without naming the internal
 * class.
 */
package ar.com.valrorel.core.database.dataBase

import ar.com.valrorel.core.database.CoreKmmFlowDatabase
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

internal class CoreKmmFlowDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), CoreKmmFlowDatabase {
  /**
   * Each queries object gets this database as well as the driver, so its writes can reach the live
   * query lists held by the other queries objects.
   */
  public override val audioSubConfigEntityQueries: AudioSubConfigEntityQueriesImpl =
      AudioSubConfigEntityQueriesImpl(this, driver)

  public override val contentEntityQueries: ContentEntityQueriesImpl =
      ContentEntityQueriesImpl(this, driver)

  public override val hiredPacksEntityQueries: HiredPacksEntityQueriesImpl =
      HiredPacksEntityQueriesImpl(this, driver)

  public override val jwtEntityQueries: JwtEntityQueriesImpl = JwtEntityQueriesImpl(this, driver)

  public override val userIdEntityQueries: UserIdEntityQueriesImpl =
      UserIdEntityQueriesImpl(this, driver)

  /**
   * Schema passed to the platform driver, which calls create on a fresh database and migrate when
   * the stored version differs from version.
   */
  public object Schema : SqlDriver.Schema {
    public override val version: Int
      get() = 1

    public override fun create(driver: SqlDriver): Unit {
      // Each statement passes a null identifier, so the driver does not cache it, and 0 bound
      // parameters; no table declares foreign keys, so the creation order carries no constraint.
      driver.execute(null, """
          |CREATE TABLE HiredPack (
          |    pack TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE UserId(
          |    userId TEXT NOT NULL,
          |    type TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE Jwt (
          |    token TEXT NOT NULL,
          |    type TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE ContentSeason (
          |    seasonId TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Only the columns marked NOT NULL reject nulls; purchased, endCreditsDuration,
      // episodeNumber, seasonNumber and price may hold NULL, while the other INTEGER columns fall
      // back to 0 when an insert omits them.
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
      // id is assigned by SQLite, so inserts leave it out; contentId links a row to Content.id by
      // value only.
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
      driver.execute(null, """
          |CREATE TABLE ContentJumpPoint(
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    contentId TEXT NOT NULL,
          |    typeName TEXT NOT NULL,
          |    jumpFrom INTEGER NOT NULL DEFAULT 0,
          |    jumpTo INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      // An insert that omits size, opacity and color stores MEDIUM, MEDIUM and WHITE, and an
      // omitted activated stores 0.
      driver.execute(null, """
          |CREATE TABLE AudioSubConfig (
          |    accountId TEXT NOT NULL,
          |    activated INTEGER DEFAULT 0 NOT NULL,
          |    language TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    size TEXT NOT NULL DEFAULT "MEDIUM",
          |    opacity TEXT NOT NULL DEFAULT "MEDIUM",
          |    color TEXT NOT NULL DEFAULT "WHITE"
          |)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ): Unit {
    }
  }
}

/**
 * Lets callers write CoreKmmFlowDatabase::class.schema to give the driver its schema without
 * seeing the internal implementation.
 */
public val KClass<CoreKmmFlowDatabase>.schema: SqlDriver.Schema
  get() = CoreKmmFlowDatabaseImpl.Schema

public fun KClass<CoreKmmFlowDatabase>.newInstance(driver: SqlDriver): CoreKmmFlowDatabase =
    CoreKmmFlowDatabaseImpl(driver)
