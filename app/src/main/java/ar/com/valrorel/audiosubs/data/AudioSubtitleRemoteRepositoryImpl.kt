/*
 * Fetches and saves audio, subtitle and subtitle-format preferences through the m11 client's
 * "audsub" namespace, and fetches an audio/subtitle category document over HTTP. Each private
 * request function records a start timestamp, builds a cold flow that emits a pair of an Either
 * result and its LogData, and then runs that pair through error interception and logging
 * operators. Those operators reduce the pairs to the plain Either flow that the public methods
 * return. The public methods only delegate to these functions or reshape their Data result into
 * pairs with defaults.
 */
package ar.com.valrorel.audiosubs.data

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.processHttpRequestLog
import ar.com.valrorel.analytics.utils.sendBELog
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.audiosubs.data.local.AudioSubtitleAccountCache
import ar.com.valrorel.audiosubs.data.remote.api.AudioSubtitleCategoryService
import ar.com.valrorel.audiosubs.data.remote.model.response.AudioSubtitleCustomersResponseModel
import ar.com.valrorel.audiosubs.data.remote.model.response.AudioSubtitleCustomersResponseModel.Data
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleRemoteRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptBEError
import ar.com.valrorel.core.sdk.domain.interceptSdkError

import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform
import kotlinx.datetime.Clock

/**
 * Receives three ILogCommand instances: logCommand serves the m11 SDK calls, and logBECommand with
 * logExternalRequestCommand serve the HTTP category call.
 */
internal class AudioSubtitleRemoteRepositoryImpl(
    private val m11Client: IM11Client,
    private val audioSubtitleAccountCache: AudioSubtitleAccountCache,
    private val audioSubtitleCategoryService: AudioSubtitleCategoryService,
    private val interceptor: SdkInterceptor,
    private val analyticsConfigCache: AnalyticsConfigCache,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand,
    private val logBECommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand
) : IAudioSubtitleRemoteRepository {

    /**
     * The subtitle language is passed first because setRemoteAudAndSub takes (language, audio), so
     * subLanguage is sent as "subtitle" and audLanguage as "audio".
     */
    override fun updateRemoteAudioAndSubtitleLanguage(
        audLanguage: String,
        subLanguage: String,
        closedCaption: Boolean
    ): Flow<Either<Unit, ErrorNetwork>> = setRemoteAudAndSub(subLanguage, audLanguage, closedCaption)

    /**
     * Returns (audio, language). A success without playbackPreferences becomes a failure, while a
     * missing audio or language field becomes "" and still succeeds.
     */
    override fun getRemoteAudioAndSubtitle(
        contentClassification: ContentClassification
    ): Flow<Either<Pair<String, String>, ErrorNetwork>> =
        getAudioSubtitleSetting(contentClassification).transform { data ->
            emit(data.fold(
                success = { res ->
                    res.playbackPreferences?.let {
                        // For example, preferences with audio "en" and a null language give
                        // Pair("en", "").
                        Either.success(Pair(
                            it.audio ?: "",
                            it.language ?: ""
                        ))
                    }
                        ?: Either.fail(
                            ErrorNetwork("Error receiving data")
                        )
                },
                fail = {
                    Either.fail(it)
                }
            ))
        }

    /**
     * Passes the whole Data result through, so callers see the playback preferences and the
     * subtitle format together.
     */
    override fun getRemoteAudioSubtitleAndFormat(
        contentClassification: ContentClassification
    ): Flow<Either<Data, ErrorNetwork>> = getAudioSubtitleSetting(contentClassification)

    override fun getRemoteAudioSubtitleCategory(): Flow<Either<String, ErrorNetwork>> =
        getRemoteCategory()

    /**
     * Sends the pair as-is; a success carries only Unit, not the stored values.
     */
    override fun updateRemoteSubtitleFormat(
        color: String,
        size: String
    ): Flow<Either<Unit, ErrorNetwork>> = setRemoteSubFormat(color, size)

    /**
     * Calls getRemoteAudAndSub with no arguments, so the request sends "" for both contentType and
     * category. A success never turns into a failure here: a missing format or field falls back to
     * "whiteWithoutBackground" / "medium".
     */
    override fun getRemoteSubtitleFormat(): Flow<Either<Pair<String, String>, ErrorNetwork>> =
        getRemoteAudAndSub().transform { data ->
            emit(data.fold(
                success = { res ->
                    res.subtitleFormat?.let { Either.success(Pair(it.color ?: "whiteWithoutBackground", it.size ?: "medium")) }
                        ?: Either.success(
                            Pair(
                                "whiteWithoutBackground",
                                "medium"
                            )
                        )
                },
                fail = {
                    Either.fail(it)
                }
            ))
        }

    /**
     * Reads the category over plain HTTP instead of the m11 client, so it uses the backend-error
     * interceptor and backend log senders instead of the SDK ones.
     */
    private fun getRemoteCategory(): Flow<Either<String, ErrorNetwork>> {
        // Taken when the flow is built, not when it is collected, so a flow collected later logs
        // the earlier time.
        val requestReceivedDate = Clock.System.now().toEpochMilliseconds()
        return flow {
            val response = audioSubtitleCategoryService.getAudAndSubCategory()
            // A non-2xx status is emitted as a failure value instead of being thrown, so
            // interceptBEError only sees exceptions such as transport errors.
            if (response.status.isSuccess()) {
                // GET_REMOTE_CATEGORY_ERROR is attached even on success, because LogData always
                // carries its error block and the later operators decide what to report.
                emit(
                    Either.success(response.call.body<String>()) to getRemoteCategoryLogData(
                        requestReceivedDate,
                        response = response,
                        message = GET_REMOTE_CATEGORY_ERROR
                    )
                )
            } else {
                // getErrorNetwork suspends to read the response body, so the failure carries the
                // server's body text.
                emit(
                    Either.fail(getErrorNetwork(response, GET_REMOTE_CATEGORY_ERROR)) to getRemoteCategoryLogData(
                        requestReceivedDate,
                        response = response,
                        message = GET_REMOTE_CATEGORY_ERROR
                    )
                )
            }
        }
            .flowOn(Dispatchers.IO)
            .interceptBEError(
                interceptor, getRemoteCategoryLogData(
                    requestReceivedDate,
                    message = GET_REMOTE_CATEGORY_ERROR
                )
            )
            .processHttpRequestLog(analyticsConfigCache.metricsHttpRequestLogLevel, commonData)
            .sendBELog(logBECommand, logExternalRequestCommand)

    }

    /**
     * Fills the HTTP fields (base URL, path, GET) with setHttpData, since this call bypasses the
     * m11 client. The response is null for the exception path in getRemoteCategory.
     */
    fun getRemoteCategoryLogData(
        date: Long,
        response: HttpResponse? = null,
        message: String
    ): LogData {
        // The module code "30" and event code "01" match the getPreferences log. Set calls use
        // "02" and "03".
        return LogData(
            moduleCode = "30",
            requestReceivedDate = date,
            error = LogData.Error(
                message = message,
                severity = "LOW",
                moduleCode = "AUDIO_SUBS"
            ),
            httpResponse = response,
            eventCode = "01"
        ).setHttpData(
            buildType.BASE_URL_AUD_SUB_CATEGORY,
            "/common/subtitles_audio_channels.json",
            "GET"
        )
    }

    /**
     * Saves the subtitle color and size for the current device type. It does not use the cached
     * content classification.
     */
    private fun setRemoteSubFormat(
        color: String,
        size: String
    ): Flow<Either<Unit, ErrorNetwork>> {
        val requestReceivedDate = Clock.System.now().toEpochMilliseconds()
        // Built before the flow, so the same map serves as the request args and as the logged
        // params in both emitted and intercepted LogData.
        val data = mapOf("size" to size, "color" to color, "deviceType" to getDeviceType())
        return flow {
            // The x-request-id header is read from commonData each time the flow is collected, not
            // when the flow is built.
            val reply = m11Client.request(
                namespace = "audsub",
                collection = "setSubtitlesFormat",
                args = data,
                RequestOptions(headers = mapOf(Pair("x-request-id", commonData.xRequestId)), 10000L)
            ).await()
            // The decoded string is discarded. Decoding serves only as a check: a reply that is
            // not a JSON string throws there and reaches the interceptSdkError stage instead of
            // emitting success.
            json.decodeFromString<String>(Serializer.serialize(reply))
            // The result is Unit, so callers learn only whether the save completed.
            val result = Either.success(Unit)
            emit(result to setRemoteSubFormatLogData(requestReceivedDate, data, message = SET_REMOTE_SUB_FORMAT_ERROR))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                interceptor,
                setRemoteSubFormatLogData(requestReceivedDate, data, message = SET_REMOTE_SUB_FORMAT_ERROR),
                true
            ).sendLog(logCommand)
    }

    /**
     * Params are typed Comparable, which fits the all-string map from setRemoteSubFormat.
     * externalRequestData holds each value's toString.
     */
    fun setRemoteSubFormatLogData(
        date: Long,
        params: Map<String, Comparable<*>>,
        message: String
    ): LogData = LogData(
        moduleCode = "30",
        requestReceivedDate = date,
        productCode = "audsub",
        service = "setSubtitlesFormat",
        error = LogData.Error(
            message = message,
            severity = "LOW",
            moduleCode = "AUDIO_SUBS"
        ),
        eventCode = "03",
        response = params,
        externalRequestData = params.mapValues { it.value.toString() },
    )

    /**
     * Saves audio, subtitle and closed-caption choices for the content classification held in
     * audioSubtitleAccountCache. That cache should be filled before this is called.
     */
    private fun setRemoteAudAndSub(
        language: String,
        audio: String,
        closedCaption: Boolean
    ): Flow<Either<Unit, ErrorNetwork>> {
        val requestReceivedDate = Clock.System.now().toEpochMilliseconds()
        // If the cached classification is null, the safe call yields null and toString() turns it
        // into the literal text "null", which is then sent as contentType and category.
        val data = mapOf(
            "contentType" to audioSubtitleAccountCache.contentClassification?.type.toString(),
            "category" to audioSubtitleAccountCache.contentClassification?.category.toString(),
            "data" to mapOf(
                "subtitle" to language,
                "audio" to audio,
                "cc" to closedCaption
            ),
            "deviceType" to getDeviceType()
        )

        return flow {
            // Uses the same header and 10000L request option as the other m11 calls. Only the
            // collection name differs.
            val reply = m11Client.request(
                namespace = "audsub",
                collection = "setPreferences",
                args = data,
                RequestOptions(headers = mapOf(Pair("x-request-id", commonData.xRequestId)), 10000L)
            ).await()
            // Works as in setRemoteSubFormat: a reply that fails to decode as a string throws and
            // is handled downstream rather than emitting success.
            json.decodeFromString<String>(Serializer.serialize(reply))
            val result = Either.success(Unit)
            emit(result to setRemoteAudAndSubLogData(requestReceivedDate, data, message = SET_REMOTE_AUD_FORMAT_ERROR))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                interceptor,
                setRemoteAudAndSubLogData(requestReceivedDate, data, message = SET_REMOTE_AUD_FORMAT_ERROR),
                true
            ).sendLog(logCommand)
    }

    /**
     * Severity is MEDIUM, against LOW for the format and category calls. In externalRequestData
     * the nested "data" map is flattened to one string, for example "{subtitle=es, audio=en,
     * cc=true}".
     */
    fun setRemoteAudAndSubLogData(
        date: Long,
        params: Map<String, Any>,
        message: String
    ): LogData = LogData(
        moduleCode = "30",
        requestReceivedDate = date,
        productCode = "audsub",
        service = "setPreferences",
        error = LogData.Error(
            message = message,
            severity = "MEDIUM",
            moduleCode = "AUDIO_SUBS"
        ),
        eventCode = "02",
        response = params,
        externalRequestData = params.mapValues { it.value.toString() },
    )

    /**
     * Converts the classification's category and type to strings before querying getPreferences.
     */
    private fun getAudioSubtitleSetting(
        classification: ContentClassification
    ): Flow<Either<Data, ErrorNetwork>> =
        getRemoteAudAndSub(classification.category.toString(), classification.type.toString())


    /**
     * Null ids are sent as "", which is how getRemoteSubtitleFormat asks for preferences without a
     * classification.
     */
    private fun getRemoteAudAndSub(
        categoryId: String? = null,
        contentTypeId: String? = null
    ): Flow<Either<Data, ErrorNetwork>> {
        val requestReceivedDate = Clock.System.now().toEpochMilliseconds()
        val data = mapOf(
            "contentType" to (contentTypeId ?: ""),
            "category" to (categoryId ?: ""),
            "deviceType" to getDeviceType()
        )

        return flow {
            // The arguments are passed by position: namespace, collection, args, options.
            val reply = m11Client.request("audsub", "getPreferences", data, RequestOptions(headers = mapOf(Pair("x-request-id", commonData.xRequestId)), 10000L)).await()
            // The reply is serialized back to JSON text and decoded into the response model. A
            // null data field becomes an empty Data(), so an empty reply still succeeds.
            val responseData = json.decodeFromString<AudioSubtitleCustomersResponseModel>(Serializer.serialize(reply)
            ).data ?: AudioSubtitleCustomersResponseModel.Data()
            val result = Either.success(responseData)
            // The success emission and the intercepted-error LogData share the same params and
            // timestamp, so both log lines describe the same request.
            emit(result to getRemoteAudAndSubLogData(requestReceivedDate, data, message = GET_REMOTE_AUS_SUB_ERROR))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                interceptor,
                getRemoteAudAndSubLogData(requestReceivedDate, data, message = GET_REMOTE_AUS_SUB_ERROR),
                true
            ).sendLog(logCommand)
    }

    // STB, OTT and stationary devices are reported to the backend as "tv"
    private fun getDeviceType() = if (
        listOf("STB".lowercase(), "OTT".lowercase(), "stationary".lowercase())
            .contains(commonData.deviceType.lowercase())
    ) "tv" else commonData.deviceType

    /**
     * isParingError is forwarded as isParsingError. The callers in this class leave it at false.
     */
    fun getRemoteAudAndSubLogData(
        date: Long,
        params: Map<String, Any>,
        message: String,
        response: HttpResponse? = null,
        isParingError: Boolean = false
    ): LogData = LogData(
        moduleCode = "30",
        requestReceivedDate = date,
        productCode = "audsub",
        service = "getPreferences",
        error = LogData.Error(
            message = message,
            severity = "MEDIUM",
            moduleCode = "AUDIO_SUBS",
            isParsingError = isParingError
        ),
        eventCode = "01",
        response = params,
        externalRequestData = params.mapValues { it.value.toString() },
        httpResponse = response
    )

    /**
     * statusCode is the numeric HTTP status as text, for example "503". message falls back to ""
     * when null.
     */
    private suspend fun getErrorNetwork(response: HttpResponse, message: String?): ErrorNetwork =
        ErrorNetwork(
            statusCode = response.status.value.toString()
                .ifBlank { "418" },
            message = message.orEmpty(),
            body = response.bodyAsText()
        )

    /**
     * These messages fill LogData.Error.message for the matching request, on success and failure
     * alike.
     */
    companion object {
        const val SET_REMOTE_SUB_FORMAT_ERROR = "[AUDIO_SUB] Set Format - Request Failed"
        const val SET_REMOTE_AUD_FORMAT_ERROR = "[AUDIO_SUB] Set Config - Request Failed"
        const val GET_REMOTE_AUS_SUB_ERROR = "[AUDIO_SUB] Get Settings - Request Failed"
        const val GET_REMOTE_CATEGORY_ERROR = "[AUDIO_SUB] Get Category - Request Failed"
    }
}
