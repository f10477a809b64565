/*
 * Koin module that provides one shared DatabaseDriverFactory and includes dataBaseModule's
 * definitions.
 */
package ar.com.valrorel.core.database

import ar.com.valrorel.core.database.di.dataBaseModule
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val databaseAndroidModule = module {
    singleOf(::DatabaseDriverFactory)
    includes(dataBaseModule)
}
