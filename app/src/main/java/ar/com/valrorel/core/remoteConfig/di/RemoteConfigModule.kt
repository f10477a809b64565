/*
 * Registers with Koin the remote configuration pieces: the service, cache, database wrapper and
 * JSON mapper as single shared instances, and the repository, use cases and params provider as
 * factories built anew on each request. The repository draws collaborators from this module and
 * from bindings elsewhere in the graph, such as the common data repository, analytics cache, SDK
 * interceptor and two log commands told apart by name. Singles are created lazily, on first
 * request.
 */
package ar.com.valrorel.core.remoteConfig.di

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.database.Database
import ar.com.valrorel.core.remoteConfig.IRemoteConfigParamsProvider
import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigRepositoryImp
import ar.com.valrorel.core.remoteConfig.data.IRemoteConfigService
import ar.com.valrorel.core.remoteConfig.data.RemoteConfigParamsProviderImpl
import ar.com.valrorel.core.remoteConfig.data.RemoteConfigService
import ar.com.valrorel.core.remoteConfig.data.cache.IRemoteConfigCache
import ar.com.valrorel.core.remoteConfig.data.cache.RemoteConfigCache
import ar.com.valrorel.core.remoteConfig.data.local.IRemoteConfigDataBase
import ar.com.valrorel.core.remoteConfig.data.local.IRemoteConfigMapper
import ar.com.valrorel.core.remoteConfig.data.local.RemoteConfigDatabaseImp
import ar.com.valrorel.core.remoteConfig.data.local.RemoteConfigMapperImp
import ar.com.valrorel.core.remoteConfig.domain.IRemoteConfigRepository
import ar.com.valrorel.core.remoteConfig.domain.useCases.FetchConfigUseCase
import ar.com.valrorel.core.remoteConfig.domain.useCases.GetRemoteConfigUseCase
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import kotlinx.serialization.json.Json
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose

val remoteConfigModule =
    module {
        single<IRemoteConfigService> { RemoteConfigService() }
        single<IRemoteConfigCache> { RemoteConfigCache() }

        // The wrapper takes the core property of the shared Database, so a Database binding must
        // resolve when this single is first requested.
        single<IRemoteConfigDataBase> { RemoteConfigDatabaseImp(get<Database>().core) }

        single<IRemoteConfigMapper> {
            // One Json instance lives as long as the mapper; ignoreUnknownKeys lets payloads carry
            // fields the mapped classes lack, and isLenient accepts relaxed syntax such as
            // unquoted strings rather than failing the decode.
            RemoteConfigMapperImp(
                Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                },
            )
        }
        // A new repository is built on every injection, but the cache, service, database and
        // mapper it receives are singletons, so cached config is shared across instances. onClose
        // runs cleanup when Koin releases the instance and skips a null one.
        factory<IRemoteConfigRepository> {
            // Arguments are positional and must follow the constructor's order; both log commands
            // share a type, so the named qualifiers decide which implementation fills each slot.
            IRemoteConfigRepositoryImp(
                get<IRemoteConfigCache>(),
                get<IRemoteConfigService>(),
                get<ICommonDataRepository>(),
                get<AnalyticsConfigCache>(),
                get<ICommonDataRepository>(),
                get<IRemoteConfigDataBase>(),
                get<IRemoteConfigMapper>(),
                get<SdkInterceptor>(),
                get<ILogCommand>(named("LogLogglyMetricService")),
                get<ILogCommand>(named("LogMetricsHttpRequest")),
            )
        }.onClose { it?.cleanup() }
        // Koin supplies the constructor arguments.
        factoryOf(::GetRemoteConfigUseCase)
        // Each injection gets its own provider, built on the common data repository.
        factory<IRemoteConfigParamsProvider> {
            RemoteConfigParamsProviderImpl(
                get<ICommonDataRepository>(),
            )
        }
        // Dependencies come from the constructor reference, so any new constructor parameter needs
        // a matching binding in the graph.
        factoryOf(::FetchConfigUseCase)
    }
