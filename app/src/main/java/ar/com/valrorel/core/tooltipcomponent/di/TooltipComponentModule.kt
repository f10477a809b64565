/*
 * Registers the tooltip use cases and repository with Koin as factories, so every injection builds
 * a fresh instance instead of sharing one.
 */
package ar.com.valrorel.core.tooltipcomponent.di

import ar.com.valrorel.core.tooltipcomponent.data.ITooltipRepositoryImpl
import ar.com.valrorel.core.tooltipcomponent.domain.ITooltipRepository
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.EmissionButtonAppearancesUseCase
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.EmissionButtonInteractionUseCase
import ar.com.valrorel.core.tooltipcomponent.domain.usecase.NeedShowEmissionTooltipUseCase
import org.koin.dsl.bind
import org.koin.dsl.module

val tooltipComponentModule = module {
    factory { NeedShowEmissionTooltipUseCase(get()) }
    factory { EmissionButtonInteractionUseCase(get()) }
    factory { EmissionButtonAppearancesUseCase(get()) }

    // The bind also registers this factory under ITooltipRepository, so a request for the
    // interface type gets a new ITooltipRepositoryImpl.
    factory { ITooltipRepositoryImpl(get()) } bind ITooltipRepository::class
}
