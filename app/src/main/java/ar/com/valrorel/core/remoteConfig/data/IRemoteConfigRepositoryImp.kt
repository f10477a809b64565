/*
 * Fetches a remote configuration of a given type over HTTP and returns it as a flow of
 * success-or-error results. When the server does not send a fresh config, it falls back to an
 * in-memory cache and then to a local database. A 200 response is deserialized into the model
 * class for its type, put in the memory cache at once and written to the database on a background
 * scope. A 304, any other status or a thrown error goes through the cache-then-database chain.
 * Each result is paired with a LogData record, and chained interception and logging operators turn
 * those pairs into the plain results the caller collects.
 */
package ar.com.valrorel.core.remoteConfig.data

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.processHttpRequestLog
import ar.com.valrorel.analytics.utils.sendBELog
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.common.utils.safeSubstringParams
import ar.com.valrorel.core.remoteConfig.data.cache.IRemoteConfigCache
import ar.com.valrorel.core.remoteConfig.data.local.IRemoteConfigDataBase
import ar.com.valrorel.core.remoteConfig.data.local.IRemoteConfigMapper
import ar.com.valrorel.core.remoteConfig.data.remote.models.RemoteConfigType
import ar.com.valrorel.core.remoteConfig.data.remote.models.catalog.CatalogRemoteConfig
import ar.com.valrorel.core.remoteConfig.data.remote.models.host.HostRemoteConfigResponse
import ar.com.valrorel.core.remoteConfig.data.remote.models.onbording.OnboardingRemoteConfig
import ar.com.valrorel.core.remoteConfig.data.remote.models.playback.PlaybackRemoteConfig
import ar.com.valrorel.core.remoteConfig.domain.IRemoteConfigRepository
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptBEError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

/**
 * The memory cache is written both by fresh responses and by database fallbacks, so whichever path
 * last succeeded decides what later 304 or failed requests return. The two ILogCommand instances
 * go to sendBELog, one as the service command and one as the external-request command.
 */
class IRemoteConfigRepositoryImp constructor(
    private val cache: IRemoteConfigCache,
    private val client: IRemoteConfigService,
    private val commonSettings: ICommonDataRepository,
    private val analyticsConfigCache: AnalyticsConfigCache,
    private val commonData: ICommonDataRepository,
    private val database: IRemoteConfigDataBase,
    private val mapper: IRemoteConfigMapper,

    private val interceptor: SdkInterceptor,
    private val logServiceCommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand,

    ) : IRemoteConfigRepository {

    // Coroutine scope para operaciones de background (guardado en BD)
    private val backgroundJob: CompletableJob = SupervisorJob()
    /**
     * SupervisorJob keeps one failed save from cancelling the other saves, and the IO dispatcher
     * suits database writes. Once cleanup cancels the job, coroutines launched here are cancelled
     * before they run, so later configs only reach the memory cache.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.IO + backgroundJob)

    /**
     * Builds a cold flow, so nothing is requested until it is collected, and each collection
     * performs a new GET. Each path below emits a single Pair: the fresh config, a cached or
     * stored copy, or an error.
     */
    override suspend fun getRemoteConfig(
        type: RemoteConfigType,
        url: String,
        country: String
    ): Flow<Either<IRemoteConfigModel<*, *>, ErrorNetwork>> {
        // Taken when getRemoteConfig is called, not when the flow is collected, so every log
        // record built for this flow carries that same start time.
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "url" to url,
            "type" to type.name,
            "country" to country
        )
        // Held outside the try so the catch block can still pass the response to the fallback when
        // the failure came after the GET returned, for example while deserializing the body.
        var response: HttpResponse? = null
        return flow<Pair<Either<IRemoteConfigModel<*, *>, ErrorNetwork>, LogData>> {
            // Set on the first emit through tracking. The catch block uses it to tell a failure in
            // the request apart from one thrown after a value went downstream.
            var emitted = false
            val tracking = FlowCollector<Pair<Either<IRemoteConfigModel<*, *>, ErrorNetwork>, LogData>> { value ->
                emitted = true
                // this@flow is the real downstream collector; tracking only records that a value
                // went out before forwarding it.
                this@flow.emit(value)
            }
            try {
                response = client.get(url)
                when {
                    response!!.status == HttpStatusCode.OK -> {
                        // The type alone picks the model class, so a body that does not match that
                        // class throws here and ends in the catch fallback.
                        val config = when (type) {
                            RemoteConfigType.ONBOARDING -> response!!.body<OnboardingRemoteConfig>()
                            RemoteConfigType.CATALOG -> response!!.body<CatalogRemoteConfig>()
                            RemoteConfigType.PLAYBACK -> response!!.body<PlaybackRemoteConfig>()
                            RemoteConfigType.HOST -> response!!.body<HostRemoteConfigResponse>()

                        }

                        // 1. Cache en memoria (síncrono, rápido)
                        cache.saveConfig(type, config)

                        // 2. Guardar en BD en background (asíncrono, no bloquea)
                        backgroundScope.launch {
                            // The caller does not wait for this save, and the emit below may
                            // finish before it does; a failed save is only printed.
                            saveToDatabase(type, config)
                        }

                        tracking.emit(
                            Pair(
                                Either.Success(config),
                                remoteConfigLogData(type, params, date, response, url, rcVersion = config.rcVersion)
                            ),
                        )

                    }

                    // Any status other than 200 and 304, such as 404 or 500, counts as a service
                    // failure.
                    response!!.status != HttpStatusCode.NotModified -> {
                        // service fail → try cache, then DB
                        handleServiceFailureFallback(
                            collector = tracking,
                            type = type,
                            params = params,
                            date = date,
                            response = response,
                            url = url,
                            country = country,
                            rcVersion = "--"
                        )
                    }

                    else -> {
                        // A 304 Not Modified means the server reports the config unchanged, so the
                        // copy held in memory is returned first.
                        val cachedConfig = cache.getConfig(type)
                        if (cachedConfig != null) {
                            tracking.emit(
                                Pair(
                                    Either.Success(cachedConfig),
                                    remoteConfigLogData(
                                        type,
                                        params,
                                        date,
                                        response,
                                        url,
                                        rcVersion = cachedConfig.rcVersion
                                    )
                                ),
                            )
                        } else {
                            // This lookup only finds which rcVersion is stored for this type and
                            // country. When no row exists, the version passed on is "--".
                            val dbConfig = database.getRemoteConfigByTypeAndCountry(type.toString(), country)

                            handleDatabaseFallback(tracking, type, params, date, response, url, country, dbConfig?.rcVersion ?: "--")
                        }
                    }
                }
            } catch (ex: Throwable) {
                // Once a value has gone downstream, the exception is rethrown instead of emitting
                // a fallback. This keeps the flow from emitting a second value after a downstream
                // failure, which Flow's exception transparency rule forbids.
                if (emitted) throw ex
                // Before any emit, every failure, whether a network error or a bad body, takes the
                // same cache-then-database chain as a non-OK status.
                handleServiceFailureFallback(
                    collector = this,
                    type = type,
                    params = params,
                    date = date,
                    response = response,
                    url = url,
                    country = country,
                    rcVersion = "--"
                )
            }
        }
            .flowOn(Dispatchers.IO)
            .interceptBEError(interceptor, remoteConfigLogData(type, params, date, response, url))
            .processHttpRequestLog(
                logLevel = analyticsConfigCache.metricsHttpRequestLogLevel,
                commonDataRepository = commonData,
            )
            .sendBELog(
                commandService = logServiceCommand,
                externalRequestCommand = logExternalRequestCommand,
            )
    }

    /**
     * Guarda el config en BD de forma asíncrona (no bloquea el flujo principal)
     */
    private suspend fun saveToDatabase(type: RemoteConfigType, config: IRemoteConfigModel<*, *>) {
        try {
            // The row id joins type, country and rcVersion: if the type prints as ONBOARDING,
            // country AR and version 3 give ONBOARDING_AR_3, so each version of a type per country
            // gets its own id. Settings, UI settings and languages pass through the mapper into
            // the stored form that handleDatabaseFallback later hands back to mapFromDatabase.
            database.saveRemoteConfig(
                id = "${type}_${config.country}_${config.rcVersion}",
                configType = type.toString(),
                country = config.country,
                rcVersion = config.rcVersion,
                featureFlags = config.featureFlags,
                settings = mapper.serializeSettings(config.settings),
                uiSettings = mapper.serializeUiSettings(config.uiSettings),
                languages = mapper.serializeLanguages(config.languages)
            )

        } catch (e: Exception) {
            // No fallar si el guardado en BD falla, solo logear
            println(">>>> ❌ [DB] Error en guardado BD: ${e.message}")
        }
    }

    /**
     * Used for statuses other than 200 and 304, and for thrown errors. A memory-cached config for
     * the type is returned whatever the country, because the cache is keyed by type only. The
     * database is asked, by type and country, only when the cache is empty.
     */
    private suspend fun handleServiceFailureFallback(
        collector: kotlinx.coroutines.flow.FlowCollector<Pair<Either<IRemoteConfigModel<*, *>, ErrorNetwork>, LogData>>,
        type: RemoteConfigType,
        params: Map<String, Comparable<*>>,
        date: Long,
        response: HttpResponse?,
        url: String,
        country: String,
        rcVersion: String
    ) {
        // 1. Try cache first
        val cachedConfig = cache.getConfig(type)
        if (cachedConfig != null) {
            collector.emit(
                Pair(
                    Either.Success(cachedConfig),
                    remoteConfigLogData(
                        type,
                        params,
                        date,
                        response,
                        url,
                        rcVersion = cachedConfig.rcVersion
                    )
                ),
            )
            return
        }

        // 2. Fallback to database
        val dbConfig = database.getRemoteConfigByTypeAndCountry(type.toString(), country)
        handleDatabaseFallback(
            collector,
            type,
            params,
            date,
            response,
            url,
            country,
            dbConfig?.rcVersion ?: "--"
        )
    }

    /**
     * Second database step. It finds the row for type, country and version, rebuilds the model
     * with its feature flags and emits it. If there is no row or the rebuild fails, an error is
     * emitted instead, so the collector still gets one result.
     */
    private suspend fun handleDatabaseFallback(
        collector: kotlinx.coroutines.flow.FlowCollector<Pair<Either<IRemoteConfigModel<*, *>, ErrorNetwork>, LogData>>,
        type: RemoteConfigType,
        params: Map<String, Comparable<*>>,
        date: Long,
        response: HttpResponse?,
        url: String,
        country: String,
        rcVersion: String
    ) {
        val dbConfig = database.getRemoteConfigByTypeCountryAndVersion(type.toString(),country, rcVersion)
        if (dbConfig == null) {
            // When a response is at hand, the error is built from its status and body. When there
            // is none, as when the GET itself threw, a synthetic 500 error is used.
            val errorNetwork = response?.let { getBEErrorNetwork(it, type.getError()) }
                ?: createFallbackErrorNetwork(type)
            collector.emit(
                Pair(
                    Either.Fail(errorNetwork),
                    remoteConfigLogData(type, params, date, response, url, errorNetwork)
                ),
            )
            return
        }
        // Feature flags are stored apart from the config row and are fetched by its id.
        val featureFlags = database.getAllFeatureFlagsByConfigId(dbConfig.id)
        val reconstructedConfig = mapper.mapFromDatabase(
            configType = dbConfig.configType,
            country = dbConfig.country,
            rcVersion = dbConfig.rcVersion,
            featureFlags = featureFlags,
            settings = dbConfig.settings,
            uiSettings = dbConfig.uiSettings,
            languages = dbConfig.languages
        )
        // mapFromDatabase gives null when it cannot rebuild the stored data. That case is reported
        // with the same synthetic 500 error as a missing response.
        if (reconstructedConfig == null) {
            val errorNetwork = createFallbackErrorNetwork(type)
            collector.emit(
                Pair(
                    Either.Fail(errorNetwork),
                    remoteConfigLogData(type, params, date, response, url, errorNetwork)
                ),
            )
            return
        }
        // Refilling the memory cache means the next failure or 304 for this type is served from
        // memory without reading the database.
        cache.saveConfig(type, reconstructedConfig)
        collector.emit(
            Pair(
                Either.Success(reconstructedConfig),
                remoteConfigLogData(type, params, date, response, url, rcVersion = reconstructedConfig.rcVersion)
            ),
        )
    }

    private suspend fun handleCacheOrErrorWithLog(
        collector: kotlinx.coroutines.flow.FlowCollector<Pair<Either<IRemoteConfigModel<*, *>, ErrorNetwork>, LogData>>,
        type: RemoteConfigType,
        response: HttpResponse,
        params: Map<String, Comparable<*>>,
        date: Long,
        url: String,
        country: String,
        rcVersion: String
    ) {
        val cachedConfig = cache.getConfig(type)
        if (cachedConfig != null) {
            collector.emit(
                Pair(
                    Either.Success(cachedConfig),
                    remoteConfigLogData(
                        type,
                        params,
                        date,
                        response,
                        url,
                        rcVersion = cachedConfig.rcVersion
                    )
                ),
            )
            return
        }

        val dbConfig = database.getRemoteConfigByTypeCountryAndVersion(type.toString(),country, rcVersion)
        if (dbConfig != null) {
            val featureFlags = database.getAllFeatureFlagsByConfigId(dbConfig.id)
            val reconstructedConfig = mapper.mapFromDatabase(
                configType = dbConfig.configType,
                country = dbConfig.country,
                rcVersion = dbConfig.rcVersion,
                featureFlags = featureFlags,
                settings = dbConfig.settings,
                uiSettings = dbConfig.uiSettings,
                languages = dbConfig.languages
            )
            if (reconstructedConfig != null) {
                cache.saveConfig(type, reconstructedConfig)
                collector.emit(
                    Pair(
                        Either.Success(reconstructedConfig),
                        remoteConfigLogData(type, params, date, response, url, rcVersion = reconstructedConfig.rcVersion)
                    ),
                )
                return
            }
        }

        val errorNetwork = getBEErrorNetwork(response, type.getError())
        collector.emit(
            Pair(
                Either.Fail(errorNetwork),
                remoteConfigLogData(type, params, date, response, url)
            ),
        )
    }


    /**
     * Builds the error from a backend response. A non-empty body is parsed as ErrorNetwork, and if
     * parsing throws, the raw text is kept in body. error and statusCode are then overwritten from
     * the HTTP status: a 404 gives statusCode "404" and createErrorCode with the type's error
     * collection and "404". An empty body yields a default ErrorNetwork with only those two fields
     * set.
     */
    private suspend fun getBEErrorNetwork(
        response: HttpResponse,
        codCollection: String
    ): ErrorNetwork {
        val body = response.bodyAsText()
        var errorNetwork = ErrorNetwork()
        if (body.isNotEmpty()) {
            errorNetwork = try {
                response.body<ErrorNetwork>()
            } catch (ex: Exception) {
                errorNetwork.copy(
                    body = response.bodyAsText()
                )
            }
        }
        val statusCodeStr = response.status.value.toString()
        errorNetwork.error = createErrorCode(codCollection = codCollection, codError = statusCodeStr)
        errorNetwork.statusCode = statusCodeStr
        return errorNetwork
    }

    /**
     * Used when there is no response to read from or the stored config cannot be rebuilt. It
     * carries a 500 code built through the same createErrorCode shape as backend errors.
     */
    private fun createFallbackErrorNetwork(type: RemoteConfigType): ErrorNetwork {
        return ErrorNetwork(
            error = createErrorCode(
                codCollection = type.getError(),
                codError = HttpStatusCode.InternalServerError.value.toString(),
            ),
            message = "Unable to retrieve or deserialize remote config from database",
            statusCode = "500"
        )
    }

    /**
     * Builds the LogData for every emitted result and for the interceptor. Without an explicit
     * rcVersion, the version is read from the memory cache when this runs, falling back to "--".
     * Host and path are taken from url, and the method is always GET.
     */
    private fun remoteConfigLogData(
        type: RemoteConfigType,
        params: Map<String, Comparable<*>> = emptyMap(),
        date: Long,
        response: HttpResponse? = null,
        url: String = "",
        errorNetwork: ErrorNetwork? = null,
        rcVersion: String? = null,
    ): LogData {
        val responsesParams = params.safeSubstringParams()
        return LogData(
            bodyError = errorNetwork,
            date = date,
            requestParams = responsesParams,
            level = "23",
            finish = type.getError(),
            response = response,
            optional = mapOf(
                "module" to "rc",
                "stream" to type.name.lowercase(),
                "rcVersion" to (rcVersion ?: extractRcVersionFromCache(type))
            ),
            error = LogData.Error(
                impact = "HIGH",
                classification = "REMOTE_CONFIG"
            ),

            ).setHttpData(
            host = extractHostFromUrl(url),
            path = extractPathFromUrl(url),
            method = "GET",
        )
    }

    /**
     * Extrae el rc_version desde el cache
     */
    private fun extractRcVersionFromCache(type: RemoteConfigType): String {
        val config = cache.getConfig(type)
        return config?.rcVersion ?: "--"
    }

    /**
     * Extrae el host de la URL
     * Ejemplo: "https://api.example.com/config/onboarding" → "api.example.com"
     */
    private fun extractHostFromUrl(url: String): String {
        return try {
            if (url.isEmpty()) return ""
            // Without "://", substringAfter returns the whole string, so "host/a/b" gives "host".
            // A URL with no path keeps everything after the scheme.
            url.substringAfter("://")
                .substringBefore("/")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Extrae el path de la URL
     * Ejemplo: "https://api.example.com/config/onboarding" → "/config/onboarding"
     */
    private fun extractPathFromUrl(url: String): String {
        return try {
            if (url.isEmpty()) return ""
            val afterHost = url.substringAfter("://")
                .substringAfter("/", "")
            if (afterHost.isNotEmpty()) {
                "/$afterHost"
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Cancels pending and running database saves. Saves launched after this are cancelled at once,
     * so cleanup belongs at the end of the repository's use.
     */
    override fun cleanup() {
        backgroundJob.cancel()
    }
}
