/*
 * Registers each database-related class as a Koin singleton, so every injection point shares one
 * instance that is created on first request.
 */
package ar.com.valrorel.core.database.di

import ar.com.valrorel.core.database.Database
import ar.com.valrorel.core.database.common.EnvironmentCache
import ar.com.valrorel.core.database.common.JwtDatabase
import ar.com.valrorel.core.database.common.UserIdDatabase
import ar.com.valrorel.core.database.playback.AudioSubDatabase
import ar.com.valrorel.core.database.playback.ContentDatabase
import ar.com.valrorel.core.database.playback.HiredPackDatabase
import ar.com.valrorel.core.database.tooltip.TooltipDatabase
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * singleOf builds each class through its constructor and fills its parameters from this container,
 * so the listing order does not set the resolution order.
 */
val dataBaseModule = module {
    singleOf(::EnvironmentCache)
    singleOf(::Database)
    singleOf(::JwtDatabase)
    singleOf(::HiredPackDatabase)
    singleOf(::UserIdDatabase)
    singleOf(::AudioSubDatabase)
    singleOf(::ContentDatabase)
    singleOf(::TooltipDatabase)
}
