/*
 * Koin module for the filters feature: one shared repository built from the SDK client, logger,
 * interceptor and platform use case, plus two use cases created anew per request.
 */
package ar.com.valrorel.core.filters.di

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.core.filters.data.IFiltersRepositoryImp
import ar.com.valrorel.core.filters.domain.IFiltersRepository
import ar.com.valrorel.core.filters.domain.useCases.GetFiltersLegacyUseCase
import ar.com.valrorel.core.filters.domain.useCases.GetFiltersUseCase
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import com.vallenex.m11.client.sdk.M11Client

import org.koin.dsl.bind
import org.koin.dsl.module

val filtersModule = module {
    // bind also registers this single under IFiltersRepository, the type both factories below
    // resolve.
    single { IFiltersRepositoryImp(get<M11Client>(), get<LoggerInterface>(), get<SdkInterceptor>(), get<GetSDKPlatformUseCase>()) } bind IFiltersRepository::class
    factory { GetFiltersLegacyUseCase(get<IFiltersRepository>()) }
    factory { GetFiltersUseCase(get<IFiltersRepository>()) }
}
