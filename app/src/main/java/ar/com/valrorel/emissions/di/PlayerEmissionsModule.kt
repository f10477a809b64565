/*
 * Registers a Koin module for the emissions use cases, the tooltip use cases and the tooltip
 * repository; each is a factory, so every injection builds a new instance whose one constructor
 * argument get() resolves from Koin.
 */
package ar.com.valrorel.emissions.di

import ar.com.valrorel.core.tooltipcomponent.data.ITooltipRepositoryImpl
import ar.com.valrorel.core.tooltipcomponent.domain.ITooltipRepository
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.EmissionButtonAppearancesUseCase
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.EmissionButtonInteractionUseCase
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.LockButtonAppareancesUseCase
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.NeedShowEmissionTooltipUseCase
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.NeedShowUnlockTooltipUseCase
import ar.com.valrorel.emissions.domain.usecase.GetEmissionsUseCase
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Takes effect only once loaded into Koin; a get() with no matching definition fails when
 * resolved.
 */
val playerEmissionsModule = module {
    factory {
        GetEmissionsUseCase(
            get()
        )
    }
    factory { NeedShowEmissionTooltipUseCase(get()) }
    factory { EmissionButtonInteractionUseCase((get())) }
    factory { EmissionButtonAppearancesUseCase(get()) }
    factory { LockButtonAppareancesUseCase(get()) }
    factory { NeedShowUnlockTooltipUseCase(get()) }
    // bind also registers this under ITooltipRepository, so requests for the interface get a new
    // ITooltipRepositoryImpl.
    factory { ITooltipRepositoryImpl(get()) } bind (ITooltipRepository::class)
}
