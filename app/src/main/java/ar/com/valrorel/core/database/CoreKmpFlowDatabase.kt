/*
 * Declares the SQLDelight database as a Transacter with one query object per table group, so calls
 * on them can share a transaction. The companion builds instances and exposes the schema.
 */
package ar.com.valrorel.core.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import ar.com.valrorel.core.database.dataBase.newInstance
import ar.com.valrorel.core.database.dataBase.schema

interface CoreKmpFlowDatabase : Transacter {
    val audioSubConfigEntityQueries: AudioSubConfigEntityQueries
    val contentEntityQueries: ContentEntityQueries
    val hiredPacksEntityQueries: HiredPacksEntityQueries
    val jwtEntityQueries: JwtEntityQueries
    val remoteConfigEntityQueries: RemoteConfigEntityQueries
    val remoteConfigFeatureFlagEntityQueries: RemoteConfigFeatureFlagEntityQueries
    val tooltipConfigEntityQueries: TooltipConfigEntityQueries
    val userIdEntityQueries: UserIdEntityQueries

    companion object {
        /**
         * Lets callers write CoreKmpFlowDatabase(driver), delegating to the newInstance extension.
         */
        operator fun invoke(driver: SqlDriver): CoreKmpFlowDatabase =
            CoreKmpFlowDatabase::class.newInstance(driver)
        /**
         * The driver reads this schema to create or migrate the SQLite tables.
         */
        val schema: SqlSchema<QueryResult.Value<Unit>>
            get() = CoreKmpFlowDatabase::class.schema
    }
}
