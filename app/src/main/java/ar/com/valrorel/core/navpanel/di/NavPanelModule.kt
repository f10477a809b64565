package ar.com.valrorel.core.navpanel.di

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.navpanel.data.remote.INavPanelRepositoryImp
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository
import ar.com.valrorel.core.navpanel.domain.useCases.GetNavPanelUseCase
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import com.vallenex.m11.client.sdk.M11Client
import org.koin.dsl.bind
import org.koin.dsl.module

val navPanelModule = module {
    // factory, not single: every get() builds a new repository, and bind also registers it under
    // INavPanelRepository.
    factory {
        INavPanelRepositoryImp(
            get<M11Client>(),
            get<LoggerInterface>(),
            get<SdkInterceptor>()
        )
    } bind INavPanelRepository::class

    factory {
        GetNavPanelUseCase(get())
    }
}
