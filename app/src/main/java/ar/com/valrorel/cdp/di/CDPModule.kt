/*
 * Registers the CDP pieces with Koin. The service and key cache are singletons, so every
 * repository built here shares one cache, while the repository and the use cases are factories
 * that create a new instance on each injection.
 */
package ar.com.valrorel.cdp.di

import ar.com.valrorel.cdp.data.CDPRepositoryImpl
import ar.com.valrorel.cdp.data.local.CDPKeyCache
import ar.com.valrorel.cdp.data.remote.CDPService
import ar.com.valrorel.cdp.domain.CDPRepository
import ar.com.valrorel.cdp.domain.usecase.GetCDPKeyUseCase
import ar.com.valrorel.cdp.domain.usecase.SendHiredPackUseCase
import ar.com.valrorel.cdp.domain.usecase.SetHiredPackUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module

val cdpModule = module {
    // Resolves the HTTP client bound under the CDP_HTTP_CLIENT qualifier, which another loaded
    // module has to provide.
    single<CDPService> { CDPService(get(named("CDP_HTTP_CLIENT"))) }
    single<CDPKeyCache> { CDPKeyCache() }
    factory<CDPRepository> { CDPRepositoryImpl(get(), get(), get()) }
    factory { SetHiredPackUseCase(get()) }
    factory { SendHiredPackUseCase(get()) }
    factory { GetCDPKeyUseCase(get(), get(), get()) }
}
