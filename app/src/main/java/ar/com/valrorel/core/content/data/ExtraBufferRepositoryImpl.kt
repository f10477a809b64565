/*
 * Serves the extra buffer configuration as a flow that emits at most one result. The result comes
 * from the cache when it is filled, or else from a GET to the custom buffer service, whose body
 * refreshes the cache. Each emission pairs an Either success or failure with LogData. The stream
 * then goes to processHttpRequestLog and sendBELog with the analytics log level and both log
 * commands.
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
import ar.com.valrorel.core.content.data.remote.models.CustomBufferDataResponse
import ar.com.valrorel.core.content.data.remote.service.CustomBufferService
import ar.com.valrorel.core.content.domain.models.customBuffer.ExtraBuffer
import ar.com.valrorel.core.content.domain.repository.IExtraBufferRepository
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

class ExtraBufferRepositoryImpl(
    private val customBufferService: CustomBufferService,
    private val customBufferCache: CustomBufferCache,
    private val analyticsConfigCache: AnalyticsConfigCache,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand
) : IExtraBufferRepository {
    override fun getExtraBufferContentList(): Flow<Either<ExtraBuffer, ErrorNetwork>> {
        // Taken when the function is called, not when the flow is collected, so every log entry
        // from one call shares this timestamp.
        val date = Clock.System.now()
        return flow {
            // Case where we have data in cache
            if (customBufferCache.extraBuffer != null) {
                // The property is read a second time here; if it is null by then, nothing is
                // emitted.
                customBufferCache.extraBuffer?.let { response ->
                    emit(Pair(Either.success(response), extraBufferContentListLogData(date = date)))
                }
            } else {
                // This suspending call runs on Dispatchers.IO because of the flowOn below.
                val response = customBufferService.getCustomBufferConfig()
                // Statuses outside 200 to 299 emit one failure, with the response attached to the
                // log data, and leave the cache untouched.
                if (!response.status.isSuccess()) {
                    emit(
                        Pair(
                            Either.fail(ErrorNetwork("Category download error")),
                            extraBufferContentListLogData(
                                response = response,
                                message = "Category download error",
                                date = date
                            )
                        )
                    )
                    // Ends the flow so the body of an error response is never parsed.
                    return@flow
                }

                // Parsing errors propagate to the catch below and become a failure.
                val customBufferDataResponse = response.body<CustomBufferDataResponse>()
                customBufferCache.updateCache(customBufferDataResponse)

                // Emits what the cache exposes after updateCache, not the raw body; if that is
                // null, the flow completes empty.
                customBufferCache.extraBuffer?.let {
                    emit(Pair(Either.success(it), extraBufferContentListLogData(response = response, date = date)))
                }
            }
        }.flowOn(Dispatchers.IO).catch { e ->
            emit(
                Pair(
                    Either.fail(e.buildError()),
                    extraBufferContentListLogData(date = date)
                )
            )
        }.processHttpRequestLog(
            analyticsConfigCache.metricsHttpRequestLogLevel,
            commonData
        ).sendBELog(logCommand, logExternalRequestCommand)
    }

    /**
     * Severity and category are fixed, and a null message becomes an empty string. The HTTP data
     * always names this GET path, even on cache hits where the response is null.
     */
    private fun extraBufferContentListLogData(
        response: HttpResponse? = null,
        message: String? = "",
        date: Instant
    ): LogData =
        LogData(
            timestamp = date.toEpochMilliseconds(),
            response = response,
            error = LogData.Error(message = message ?: "", severity = "MEDIUM", category = "CONTENT")
        ).setHttpData(
            host = buildType.BASE_URL_AUD_SUB_CATEGORY,
            path = "/common/custom_buffer.json",
            method = "GET"
        )

    /**
     * Once extraBuffer reads null, the next call fetches from the service again.
     */
    override fun clearCache() {
        customBufferCache.clearCache()
    }
}
