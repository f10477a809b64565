/*
 * Koin module with three factory bindings. Each request for ITimeProvider, ICacheProvider or
 * IntervalTimer builds a new instance of its implementation, and factoryOf resolves that
 * constructor's arguments from Koin.
 */
package ar.com.valrorel.core.common.di

import ar.com.valrorel.core.common.utils.ICacheProvider
import ar.com.valrorel.core.common.utils.ITimeProvider
import ar.com.valrorel.core.common.utils.IntervalTimer
import ar.com.valrorel.core.common.utils.IntervalTimerWithinAnHour
import ar.com.valrorel.core.common.utils.KotlinDatetimeTimeProvider
import ar.com.valrorel.core.common.utils.SettingsProvider
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val commonModule = module {
    factoryOf(::KotlinDatetimeTimeProvider) bind ITimeProvider::class
    factoryOf(::SettingsProvider) bind ICacheProvider::class
    factoryOf(::IntervalTimerWithinAnHour) bind IntervalTimer::class
}
