/*
 * Registers mora classes with Koin as factories, so each injection gets a new instance. The
 * repository can be resolved through its interface.
 */
package ar.com.valrorel.core.mora.di

import ar.com.valrorel.core.mora.data.MoraRepository
import ar.com.valrorel.core.mora.domain.IMoraRepository
import ar.com.valrorel.core.mora.domain.useCases.MoraShownInEPGUseCase
import ar.com.valrorel.core.mora.domain.useCases.ShowMoraInEPGUseCase

import org.koin.dsl.bind
import org.koin.dsl.module

val moraModule = module {
    factory { ShowMoraInEPGUseCase(get()) }
    factory { MoraShownInEPGUseCase(get()) }
    factory { MoraRepository() } bind IMoraRepository::class
}
