/*
 * Declares the SQLDelight database as one Transacter that exposes a query object per entity table;
 * the companion supplies its schema and builds instances through the generated schema and
 * newInstance extensions.
 */
package ar.com.valrorel.core.database

import ar.com.valrorel.core.database.dataBase.newInstance
import ar.com.valrorel.core.database.dataBase.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface CoreKmmFlowDatabase : Transacter {
    val contentEntityQueries: ContentEntityQueries
    val jwtEntityQueries: JwtEntityQueries
    val userIdEntityQueries: UserIdEntityQueries
    val hiredPacksEntityQueries: HiredPacksEntityQueries
    val audioSubConfigEntityQueries: AudioSubConfigEntityQueries

    companion object {
        val Schema: SqlDriver.Schema
            get() = CoreKmmFlowDatabase::class.schema

        /**
         * Lets callers build the database as CoreKmmFlowDatabase(driver) by delegating to the
         * generated newInstance.
         */
        operator fun invoke(driver: SqlDriver): CoreKmmFlowDatabase =
            CoreKmmFlowDatabase::class.newInstance(driver)
    }

}
