/*
 * Registers Koin factories, so each lookup builds a new repository and a new use case; the use
 * case receives whatever is bound to INavPanelRepository.
 */
package ar.com.valrorel.core.navpanel.di

import ar.com.valrorel.core.navpanel.data.NavPanelRepositoryImpl
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository
import ar.com.valrorel.core.navpanel.domain.useCases.GetNavPanelUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val navPanelModule = module {
    factory {
        // The first three arguments resolve by type; the fourth needs the named
        // "LogLogglyMetricService" definition.
        NavPanelRepositoryImpl(get(), get(), get(), get(named("LogLogglyMetricService")))
    } bind INavPanelRepository::class

    factory {
        GetNavPanelUseCase(get())
    }
}
