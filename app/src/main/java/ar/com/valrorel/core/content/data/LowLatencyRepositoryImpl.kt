/*
 * Serves low-latency player settings, content settings and the list of low-latency contents, all
 * taken from one custom buffer download held in CustomBufferCache. Each public getter returns a
 * cold Flow that reads the cache first, or else calls getCustomBufferConfig, stores the body
 * through updateCache and emits the wanted part paired with a LogData record. The upstream runs on
 * Dispatchers.IO, errors are turned into a failed Either by catch, and the chain ends in
 * sendBELog, whose result is the returned Flow. clearCache empties the shared cache, so the next
 * collection downloads again.
 */
package ar.com.valrorel.core.content.data

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.processHttpRequestLog
import ar.com.valrorel.analytics.utils.sendBELog
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.local.CustomBufferCache
import ar.com.valrorel.core.content.data.remote.service.CustomBufferService
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyContentConfig
import ar.com.valrorel.core.content.domain.models.customBuffer.LowLatencyPlayerConfig
import ar.com.valrorel.core.content.domain.repository.ILowLatencyRepository
import ar.com.valrorel.core.sdk.domain.buildError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The three getters share customBufferCache, so one successful download fills the cache for all of
 * them; logCommand and logExternalRequestCommand are only passed on to sendBELog.
 */
class LowLatencyRepositoryImpl(
    private val customBufferService: CustomBufferService,
    private val customBufferCache: CustomBufferCache,
    private val analyticsConfigCache: AnalyticsConfigCache,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand,
) : ILowLatencyRepository {
    /**
     * Because flowOn comes before catch, catch runs in the collector's context and handles only
     * errors raised upstream, such as a failed request or body parsing. Such an error becomes a
     * failed Either whose log data has no response.
     */
    override fun getLowLatencyPlayerConfigValues(): Flow<Either<LowLatencyPlayerConfig, ErrorNetwork>> {
        // Taken when the function is called, not when the flow is collected, so
        // eventStartTimestamp measures from the call. A flow built at t=1000 ms and collected at
        // t=1500 ms still logs 1000.
        val date = Clock.System.now()
        return flow {
            if (customBufferCache.lowLatencyPlayerConfig != null) {
                customBufferCache.lowLatencyPlayerConfig?.let {
                    emit(Pair(Either.success(it), lowLatencyPlayerConfigValuesLogData(date = date)))
                }
                // A cache hit ends the flow here, so no request is made and the log data carries
                // no response and an empty message.
                return@flow
            }
            val response = customBufferService.getCustomBufferConfig()
            // Any non-success status, for example 404 or 503, emits a fail with a fixed message
            // and the response attached for logging. Nothing is cached, so the next call retries.
            if (response.status.isSuccess().not()) {
                emit(
                    Pair(
                        Either.fail(
                            ErrorNetwork("Low Latency Config download error")
                        ), lowLatencyPlayerConfigValuesLogData(
                            response,
                            "Low Latency Config download error",
                            date
                        )
                    )
                )
                return@flow
            }
            // The body type is inferred from the updateCache parameter, and a parse failure is
            // routed to catch.
            customBufferCache.updateCache(response.body())
            // If updateCache leaves the player config null, nothing is emitted and the flow
            // completes empty.
            customBufferCache.lowLatencyPlayerConfig?.let { playerConfig ->
                emit(
                    Pair(
                        Either.success(playerConfig),
                        lowLatencyPlayerConfigValuesLogData(response, date = date)
                    )
                )
            }
        }.flowOn(Dispatchers.IO).catch { emit(Pair(Either.fail(it.buildError()), lowLatencyPlayerConfigValuesLogData(date = date))) }.sendBELog(logCommand, logExternalRequestCommand)
    }

    /**
     * Builds the log record for the player config getter. The message defaults to an empty string,
     * and a null one is also mapped to empty by orEmpty. Severity, category, endpoint and method
     * are fixed for this request.
     */
    private fun lowLatencyPlayerConfigValuesLogData(
        response: HttpResponse? = null,
        message: String? = "",
        date: Instant,
    ) = LogData(
        eventStartTimestamp = date.toEpochMilliseconds(),
        response = response,
        error = LogData.Error(
            message = message.orEmpty(),
            severity = "MEDIUM",
            category = "CONTENT",
        ),
    ).setHttpData(
        baseUrlAudSubCategory = buildType.BASE_URL_AUD_SUB_CATEGORY,
        endPoint =  "/common/custom_buffer.json",
        method = "GET",
    )

    @Suppress("LongMethod")
    override fun getLowLatencyContentConfigValues(): Flow<Either<LowLatencyContentConfig, ErrorNetwork>> {
        val date = Clock.System.now()
        return flow {
            // A cached content config short-circuits the download in the same way as the player
            // getter.
            if (customBufferCache.lowLatencyContentConfig != null) {
                customBufferCache.lowLatencyContentConfig?.let {
                    emit(
                        Pair(
                            Either.success(it),
                            lowLatencyContentConfigValuesLogData(date = date)
                        )
                    )
                }
                return@flow
            }
            val response = customBufferService.getCustomBufferConfig()
            if (response.status.isSuccess().not()) {
                emit(
                    Pair(
                        Either.fail(
                            ErrorNetwork("Low Latency Config download error")
                        ), lowLatencyContentConfigValuesLogData(
                            response,
                            "Low Latency Config download error",
                            date
                        )
                    )
                )
                return@flow
            }
            // Refreshes the whole cache from one body, so a player config in the same download
            // becomes available as well.
            customBufferCache.updateCache(response.body())
            // If the downloaded body yields no content config, the flow completes without
            // emitting.
            customBufferCache.lowLatencyContentConfig?.let { contentConfig ->
                emit(
                    Pair(
                        Either.success(contentConfig),
                        lowLatencyContentConfigValuesLogData(response, date = date)
                    )
                )
            }
        }.flowOn(Dispatchers.IO).catch {
            // Unlike the player getter, this chain also passes through processHttpRequestLog with
            // the configured metrics log level before sendBELog.
            emit(
                Pair(
                    Either.fail(it.buildError()),
                    lowLatencyContentConfigValuesLogData(date = date)
                )
            )
        }.processHttpRequestLog(
            analyticsConfigCache.metricsHttpRequestLogLevel,
            commonData
        ).sendBELog(logCommand, logExternalRequestCommand)
    }

    /**
     * Same record shape as the player variant. Only the caller differs.
     */
    private fun lowLatencyContentConfigValuesLogData(
        response: HttpResponse? = null,
        message: String? = "",
        date: Instant,
    ) = LogData(
        eventStartTimestamp = date.toEpochMilliseconds(),
        response = response,
        error = LogData.Error(
            message = message.orEmpty(),
            severity = "MEDIUM",
            category = "CONTENT",
        ),
    ).setHttpData(
        baseUrlAudSubCategory = buildType.BASE_URL_AUD_SUB_CATEGORY,
        endPoint =  "/common/custom_buffer.json",
        method = "GET",
    )

    /**
     * Whether a cached value exists is decided by lowLatencyContentConfig, yet the emitted value
     * is lowLatencyContents. The list is emitted as a success even when it is empty.
     */
    override fun getLowLatencyAvailableContents(): Flow<Either<List<String>, ErrorNetwork>> {
        val date = Clock.System.now()
        return flow {
            // A non-null content config counts as a cache hit here, whatever the list holds.
            if (customBufferCache.lowLatencyContentConfig != null) {
                emit(
                    Pair(
                        Either.success(customBufferCache.lowLatencyContents),
                        lowLatencyAvailableContentsLogData(date = date)
                    )
                )
                return@flow
            }
            val response = customBufferService.getCustomBufferConfig()
            // A successful download is stored through updateCache, so a later call reads the cache.
            if (response.status.isSuccess()) {
                // After a successful download, lowLatencyContents is emitted without a null check.
                // This differs from the config getters, which emit nothing when their value is
                // missing.
                customBufferCache.updateCache(response.body())
                emit(
                    Pair(
                        Either.success(customBufferCache.lowLatencyContents),
                        lowLatencyAvailableContentsLogData(response, date = date)
                    )
                )
            } else {
                // A failure status gives the same fixed message as the other getters, with the
                // response attached for logging.
                emit(
                    Pair(
                        Either.fail(
                            ErrorNetwork("Low Latency Config download error")
                        ), lowLatencyAvailableContentsLogData(
                            response,
                            "Low Latency Config download error",
                            date
                        )
                    )
                )
            }
        }.flowOn(Dispatchers.IO).catch {
            emit(
                Pair(
                    Either.fail(it.buildError()),
                    lowLatencyAvailableContentsLogData(date = date)
                )
            )
        }.processHttpRequestLog(
            analyticsConfigCache.metricsHttpRequestLogLevel,
            commonData
        ).sendBELog(logCommand, logExternalRequestCommand)
    }

    /**
     * Log record for the available contents request, built the same way as the other two helpers.
     */
    private fun lowLatencyAvailableContentsLogData(
        response: HttpResponse? = null,
        message: String? = "",
        date: Instant,
    ) = LogData(
        eventStartTimestamp = date.toEpochMilliseconds(),
        response = response,
        error = LogData.Error(
            message = message.orEmpty(),
            severity = "MEDIUM",
            category = "CONTENT",
        ),
    ).setHttpData(
        baseUrlAudSubCategory = buildType.BASE_URL_AUD_SUB_CATEGORY,
        endPoint =  "/common/custom_buffer.json",
        method = "GET",
    )

    /**
     * Empties the shared cache, so all three getters download again on their next collection.
     */
    override fun clearCache() {
        customBufferCache.clearCache()
    }
}
