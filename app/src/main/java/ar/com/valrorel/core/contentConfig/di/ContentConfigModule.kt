/*
 * Registers the content config feature with Koin, combining one shared service built on the
 * PRM_HTTP_CLIENT-named client and a buildType URL, one shared cache, and per-request use cases
 * and repositories exposed through their domain interfaces.
 */
package ar.com.valrorel.core.contentConfig.di

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.contentConfig.data.IContentConfigCacheRepositoryImpl
import ar.com.valrorel.core.contentConfig.data.IContentConfigRepositoryImpl
import ar.com.valrorel.core.contentConfig.data.local.ContentConfigCache
import ar.com.valrorel.core.contentConfig.data.remote.api.ContentConfigService
import ar.com.valrorel.core.contentConfig.domain.IContentConfigCacheRepository
import ar.com.valrorel.core.contentConfig.domain.IContentConfigRepository
import ar.com.valrorel.core.contentConfig.domain.usecase.GetContentConfigUseCase
import ar.com.valrorel.core.contentConfig.domain.usecase.ShowEmissionsUseCase
import io.ktor.client.HttpClient
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val contentConfigModule = module {
    single {
        ContentConfigService(
            get<HttpClient>(named("PRM_HTTP_CLIENT")),
            buildType.BASE_URL_AUD_SUB_CATEGORY
        )
    }
    // Anyone resolving ContentConfigCache gets this same instance, so cached contents outlive each
    // factory-created object.
    single { ContentConfigCache() }

    // factoryOf fills constructor parameters through get() and builds a fresh instance per
    // request.
    factoryOf(::GetContentConfigUseCase)
    factoryOf(::ShowEmissionsUseCase)

    // bind lets callers resolve the interface type, not only the implementation class.
    factoryOf(::IContentConfigCacheRepositoryImpl)
        .bind<IContentConfigCacheRepository>()
    factoryOf(::IContentConfigRepositoryImpl)
        .bind<IContentConfigRepository>()
}
