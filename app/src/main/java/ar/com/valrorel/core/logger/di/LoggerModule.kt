/*
 * Registers one shared FactoryLogger as the LoggerInterface, built on the AUTH_HTTP_CLIENT client,
 * and a new SendLogglyUseCase for each injection.
 */
package ar.com.valrorel.core.logger.di

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.logger.data.FactoryLogger
import ar.com.valrorel.core.logger.domain.useCases.SendLogglyUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module

val loggerModule = module {

    single<LoggerInterface> { FactoryLogger(get(named("AUTH_HTTP_CLIENT"))) }
    factory { SendLogglyUseCase(get()) }
}
