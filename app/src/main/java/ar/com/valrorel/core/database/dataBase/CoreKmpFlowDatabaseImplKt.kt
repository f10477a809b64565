package ar.com.valrorel.core.database.dataBase

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import ar.com.valrorel.core.database.CoreKmpFlowDatabase

import kotlin.reflect.KClass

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
