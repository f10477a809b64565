/*
 * Loads the player buffer configuration, from an in-memory cache or with one HTTP download that
 * fills that cache, and exposes it as a flow of success or network-error results. Each emitted
 * value is paired with log data describing the request. The pairs then pass through backend-error
 * interception, HTTP request logging and backend log sending. Device filtering turns a disabled or
 * non-matching config into a default config. clearCache empties the cache, so the next collection
 * downloads again.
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
import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBufferConfig
import ar.com.valrorel.core.content.domain.repository.IPlayerBufferRepository
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptBEError

import com.russhwolf.settings.Settings

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

/**
 * iCommonDataRepository supplies the device type, while commonData is handed to request logging.
 */
class PlayerBufferRepositoryImpl(
    private val customBufferService: CustomBufferService,
    private val customBufferCache: CustomBufferCache,
    private val iCommonDataRepository: ICommonDataRepository,
    private val interceptor: SdkInterceptor,
    private val analyticsConfigCache: AnalyticsConfigCache,
    private val commonData: ICommonDataRepository,
    private val logServiceCommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand,
) : IPlayerBufferRepository {

    /**
     * The returned flow emits exactly one value per collection: the cached or downloaded config, a
     * default config, or a download failure.
     */
    override fun getPlayerBufferContentList(): Flow<Either<PlayerBufferConfig, ErrorNetwork>> {
        // Captured when the method is called, not when the flow is collected, so every log entry
        // from one returned flow shares this timestamp.
        val date = Clock.System.now().toEpochMilliseconds()
        // The builder emits result and log-data pairs; the operators chained after it turn them
        // into the Either values that the signature returns.
        return flow<Pair<Either<PlayerBufferConfig, ErrorNetwork>, LogData>> {
            // A null cache is the only trigger for a network call, so a cached config means no
            // request is made.
            if (customBufferCache.playerBufferConfig == null) {
                val response: HttpResponse = customBufferService.getCustomBufferConfig()
                // A non-success status emits a failure paired with log data that includes the
                // response, and the cache stays empty so the next collection tries again.
                if (response.status.isSuccess()) {
                    // The config is read back from the cache after updating it, so if the update
                    // leaves it null, filterDeviceOS emits the default config.
                    customBufferCache.updateCache(
                        response.call.body<CustomBufferDataResponse>()
                    )
                    val data = customBufferCache.playerBufferConfig
                    filterDeviceOS(data, this, date)
                }
                else emit(
                    Either.fail(
                        ErrorNetwork(
                            "Player buffer download error"
                        )
                    ) to playerBufferValuesLogData(response, "Player buffer download error", date)
                )
            } else {
                // This path sends no request.
                val data = customBufferCache.playerBufferConfig
                filterDeviceOS(data, this, date)
            }
        }.flowOn(Dispatchers.IO).interceptBEError(interceptor, playerBufferValuesLogData(date = date))
            .processHttpRequestLog(analyticsConfigCache.metricsHttpRequestLogLevel, commonData)
        .sendBELog(logServiceCommand, logExternalRequestCommand)
    }

    // Emits the config only when it is enabled for this device type, otherwise a default (disabled) config.
    private suspend fun filterDeviceOS(
        data: PlayerBufferConfig?,
        collector: FlowCollector<Pair<Either<PlayerBufferConfig, ErrorNetwork>, LogData>>,
        date: Long
    ) {
        // A null or disabled config still yields a success, carrying a default PlayerBufferConfig.
        if (data != null && data.enabled) {
            // The match is a case-insensitive substring test on the device field's text. An empty
            // device type matches no config.
            if (getDeviceType().let { it.isNotEmpty() && data.device.toString().contains(it, true) }) {
                collector.emit(
                    Either.success(
                        data
                    ) to playerBufferValuesLogData(date = date)
                )
            } else {
                collector.emit(
                    Either.success(
                        PlayerBufferConfig()
                    ) to playerBufferValuesLogData(date = date)
                )
            }
        } else {
            collector.emit(
                Either.success(
                    PlayerBufferConfig()
                ) to playerBufferValuesLogData(date = date)
            )
        }
    }

    /**
     * A null message is logged as an empty string, and success entries carry an empty message with
     * no response.
     */
    private fun playerBufferValuesLogData(
        response: HttpResponse? = null,
        message: String? = "",
        date: Long
    ): LogData = LogData(
        timestamp = date,
        appName = "Not SDK",
        category = "00",
        code = "35",
        response = response,
        error = LogData.Error(message = message ?: "", severity = "MEDIUM", file = "CONTENT")
    ).setHttpData(buildType.BASE_URL, "/common/custom_buffer.json", "GET")

    private fun getDeviceType(): String {
        var type = iCommonDataRepository.deviceTypePlatform
        // Only this platform value is rewritten: for example, a stored ATV_TYPE of "X" gives
        // "ATV_X", which filterDeviceOS then looks for in the config's device text.
        if (type == "androidtv") {
            val settings: Settings = Settings()
            val atvType = settings.getString("ATV_TYPE", defaultValue = "")
            // A TV with no stored ATV_TYPE yields an empty type, not "androidtv", so filterDeviceOS
            // emits the default config for it.
            type = if (atvType.isNotEmpty()) "ATV_$atvType" else ""
        }
        return type
    }

    /**
     * Forces the next collection of getPlayerBufferContentList to download the config again.
     */
    override fun clearCache() {
        customBufferCache.clearCache()
    }

}
