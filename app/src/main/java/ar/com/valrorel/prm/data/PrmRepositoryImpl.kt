/*
 * Builds the data-layer calls for the PRM backend: reporting a DRM proxy error, looking up a
 * content source, running a concurrency check, fetching register info and getting a CDN token.
 * Each call returns a cold flow that emits one pair of an Either result and a LogData record, runs
 * its work on Dispatchers.IO, turns thrown errors into failures and then hands the pair to a
 * logging extension. Where a call takes useSdk, it picks between the M11Client SDK, addressed by
 * namespace and collection, and the ktor-based HTTP services. The calls share state through
 * PrmTokenCacheRepository: getContentSource stores the playback URL and a token or session id,
 * setConcurrencyCheck reads and replaces the session id, and getCdnToken needs the stored playback
 * URL, so a content-source lookup has to succeed before the other two can.
 */
package ar.com.valrorel.prm.data

import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.sendBELog
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.safeSubstring
import ar.com.valrorel.core.content.domain.models.contentLegacy.ErrorResponseModel
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.buildError
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.prm.data.remote.api.CdnTokenService
import ar.com.valrorel.prm.data.remote.api.ConcurrencyService
import ar.com.valrorel.prm.data.remote.api.ContentSourceService
import ar.com.valrorel.prm.data.remote.model.request.CdnTokenRequest
import ar.com.valrorel.prm.data.remote.model.request.ConcurrencyCheckRequestModel
import ar.com.valrorel.prm.data.remote.model.request.ContentSourceRequestModel
import ar.com.valrorel.prm.data.remote.model.response.CdnTokenResponse
import ar.com.valrorel.prm.data.remote.model.response.ConcurrencyCheckResponse
import ar.com.valrorel.prm.data.remote.model.response.ConcurrencyCheckResponseModel
import ar.com.valrorel.prm.data.remote.model.response.ContentSourceResponse
import ar.com.valrorel.prm.data.remote.model.response.ContentSourceResponseModel
import ar.com.valrorel.prm.data.remote.model.response.RegisterInfoResponse
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.PrmTokenCacheRepository
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import ar.com.valrorel.prm.domain.entity.ContentSource
import ar.com.valrorel.prm.domain.entity.RegisterInfo
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

/**
 * Each method wires the SDK transport through interceptSdkError and sendLog with the SDK metric
 * command, and the service transport through catch and sendBELog with the service metric command.
 */
class PrmRepositoryImpl(
    private val m11Client: M11Client,
    private val contentSourceService: ContentSourceService,
    private val concurrencyService: ConcurrencyService,
    private val cdnTokenService: CdnTokenService,
    private val prmTokenCacheRepository: PrmTokenCacheRepository,
    private val sdkInterceptor: SdkInterceptor,
    private val logLogglyMetricSdkCommand: LogLogglyMetricSdkCommandImp,
    private val logLogglyMetricServiceCommand: LogLogglyMetricServiceCommandImp,
) : PrmRepository {

    /**
     * The SDK reply is awaited but ignored, so the result is success(true) whenever the request
     * completes without throwing.
     */
    override fun sendDrmProxyError(
        contentType: String,
        contentId: String
    ): Flow<Either<Boolean, ErrorNetwork>> {
        // The timestamp is taken when the flow is built, not when it is collected, so a flow
        // collected later still logs the creation time.
        val date = Clock.System.now().toEpochMilliseconds()
        val data = mapOf(
            "contentType" to contentType,
            "contentId" to contentId
        )
        return flow<Pair<Either<Boolean, ErrorNetwork>, LogData>> {
            // The x-request-id header is read from a new Settings instance on every request, and
            // buildXRequestID supplies the value when none is stored.
            m11Client.request(
                namespace = "prm4",
                collection = "drmProxyError",
                args = data,
                requestOptions = RequestOptions(mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), 10000L),
            ).await()
            // The same log data is also handed to interceptSdkError, which reuses it when the
            // request throws; that copy carries no response or message.
            emit(Either.success(true) to drmProxyErrorLogData(params = data, date = date))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(sdkInterceptor, drmProxyErrorLogData(params = data, date = date))
            .sendLog(logLogglyMetricSdkCommand)
    }

    /**
     * Both a missing and a null message end up as an empty status, because message.orEmpty() turns
     * null into an empty string.
     */
    private fun drmProxyErrorLogData(res:HttpResponse? = null, message:String? = "",params: Map<String, Comparable<*>>, date: Long) =
        LogData(
            date = date,
            method = "drmProxyError",
            group = "prm4",
            service = "19",
            method_id = "10",
            errorLevel = "HIGH",
            status = message.orEmpty(),
            response = res,
            flow = "PRM",
            parameters = params
        )

    /**
     * The SDK branch caches the playback resource token, while the service branch caches the
     * playback session id instead; both cache the playback URL.
     */
    override fun getContentSource(
        contentType: String,
        contentId: String,
        useSdk: Boolean
    ): Flow<Either<ContentSource, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // toLong() runs before any flow exists, so a non-numeric id such as "abc" throws
        // NumberFormatException straight to the caller instead of becoming a failure in the flow;
        // "123" becomes 123L. The service branch still sends the id as a string.
        val data = mapOf(
            "contentType" to contentType,
            "contentId" to contentId.toLong() //this param is long, not string
        )
        // useSdk is fixed for the life of the returned flow.
        return if (useSdk) {
            flow<Pair<Either<ContentSource, ErrorNetwork>, LogData>> {
                val value = m11Client.request(
                    namespace = "prm4",
                    collection = "contentSource",
                    args = data,
                    requestOptions = RequestOptions(mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), 10000L),
                ).await()
                // The SDK value is serialized to a JSON string and decoded again with the shared
                // json instance to get a typed response.
                val response = Serializer.serialize(value)
                    .let { json.decodeFromString<ContentSourceResponse>(it) }
                // A null URL is stored as an empty string, which getCdnToken later treats as
                // having no URL.
                prmTokenCacheRepository.setPlaybackUrl(response.contentUrl.orEmpty())
                prmTokenCacheRepository.updatePlaybackResourceTokenCache(response.playbackResourceToken.orEmpty())
                emit(Either.success(response.toContentSourceEntity()) to contentSourceLogData(params = data, date = date))
            }.flowOn(Dispatchers.IO)
                .interceptSdkError(sdkInterceptor, contentSourceLogData(params = data, date = date))
                .sendLog(logLogglyMetricSdkCommand)
        } else {
            // Anything thrown by the request or by body decoding is caught after flowOn and
            // emitted as a failure built by buildError, with log data that has no response, so the
            // flow still finishes with one pair.
            flow<Pair<Either<ContentSource, ErrorNetwork>, LogData>> {
                val response = contentSourceService.getContentSource(
                    ContentSourceRequestModel(
                        id = contentId,
                        contentType = contentType
                    )
                )
                // On a non-2xx status the body has to decode as ErrorResponseModel; if it does
                // not, body() throws and the catch below produces the failure instead.
                if (!response.status.isSuccess()) {
                    val errorModel = response.body<ErrorResponseModel>()

                    // The status code is turned into digit-only text, for example 404 becomes
                    // "404", and sent as the failure's statusCode.
                    response.status.value.toString()
                        .filter { it.isDigit() }.let {
                            emit(
                                Either.Fail(
                                    ErrorNetwork(
                                        error = errorModel.error ?: "",
                                        message = errorModel.message.orEmpty(),
                                        body = errorModel.body.orEmpty(),
                                        statusCode = it,
                                    )
                                ) to contentSourceLogData(res = response, message = errorModel.message, params = data, date = date)
                            )
                        }
                } else {
                    // Only the success path stores cache values, so a failed lookup leaves the
                    // earlier URL and session id in place.
                    val model = response.body<ContentSourceResponseModel>()
                    prmTokenCacheRepository.setPlaybackUrl(model.contentUrl.orEmpty())
                    // This session id is what the service branch of setConcurrencyCheck checks for
                    // and sends.
                    prmTokenCacheRepository.updatePlaybackSessionIdCache(model.playbackSessionId.orEmpty())
                    emit(
                        Either.success(model.toContentSourceEntity()) to contentSourceLogData(res = response, date = date, params = data)
                    )
                }
            }.flowOn(Dispatchers.IO)
                .catch { cause ->
                    emit(Either.fail(cause.buildError()) to contentSourceLogData(params = data, date = date))
                }.sendBELog(logLogglyMetricServiceCommand)
        }
    }

    /**
     * Shares group, service and flow with the other PRM log builders, and differs from them by
     * method and method_id.
     */
    private fun contentSourceLogData(res:HttpResponse? = null,message:String? = "",params: Map<String, Comparable<*>>, date: Long) = LogData(
        date = date,
        method = "contentSource",
        group = "prm4",
        status = message.orEmpty(),
        service = "19",
        method_id = "03",
        errorLevel = "HIGH",
        response = res,
        flow = "PRM",
        parameters = params
    )

    /**
     * The status value goes out as it is in the SDK parameters but is uppercased for the service
     * request.
     */
    override fun setConcurrencyCheck(
        status: ConcurrencyEvent,
        useSdk: Boolean
    ): Flow<Either<ConcurrencyCheck, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // These parameters are read from the cache when the method is called. The service branch
        // reads the session id again when the flow is collected, so the logged parameters can
        // differ from what was sent.
        val params = mapOf(
            "playbackResourceToken" to prmTokenCacheRepository.readPlaybackResourceTokenCache(),
            "playbackSessionToken" to prmTokenCacheRepository.readPlaybackSessionIdCache(),
            "status" to status.value
        )
        return if (useSdk) {
            // The SDK branch sends the cached tokens without checking whether they are empty.
            flow<Pair<Either<ConcurrencyCheck, ErrorNetwork>, LogData>> {
                val concurrencyCheckResponse = m11Client.request(
                    namespace = "prm4",
                    collection = "concurrencyCheck",
                    args = params,
                    requestOptions = RequestOptions(mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), 10000L),
                ).await()
                val responseModel = Serializer.serialize(concurrencyCheckResponse)
                    .let { json.decodeFromString<ConcurrencyCheckResponse>(it) }
                // A reply whose statusCode is in statusConcurrencyError, for example 466, becomes
                // a failure that carries only "466". Any other code counts as success.
                if (responseModel.statusCode in statusConcurrencyError) {
                    emit(
                        Either.fail(
                            ErrorNetwork(
                                statusCode = responseModel.statusCode.toString(),
                            )
                        ) to concurrencyCheckLogData(params = params, date = date)
                    )
                } else {
                    // A reply with a null body stores an empty session token. A later
                    // service-branch check then fails at the empty-id guard without sending a
                    // request.
                    prmTokenCacheRepository.updatePlaybackSessionIdCache(responseModel.body?.playbackSessionToken.orEmpty())
                    emit(Either.success(responseModel.toConcurrencyCheckEntity(status)) to  concurrencyCheckLogData(params = params, date = date))
                }
            }.flowOn(Dispatchers.IO)
                .interceptSdkError(sdkInterceptor, concurrencyCheckLogData(params = params, date = date), true)
                .sendLog(logLogglyMetricSdkCommand)
        } else {
            // Thrown errors are turned into failures by the catch after flowOn, as in
            // getContentSource.
            flow<Pair<Either<ConcurrencyCheck, ErrorNetwork>, LogData>> {
                // With no cached session id, no request is made and a bare ErrorNetwork failure is
                // emitted.
                if (prmTokenCacheRepository.readPlaybackSessionIdCache().isNotEmpty()) {
                    // The status is uppercased with Locale.ROOT, so the text sent does not depend
                    // on the device's locale.
                    val response = concurrencyService.getConcurrency(
                        ConcurrencyCheckRequestModel(
                            playbackSessionId = prmTokenCacheRepository.readPlaybackSessionIdCache(),
                            status = status.value.uppercase(Locale.ROOT)
                        )
                    )

                    // Unlike the content-source call, the error body is not read here; only the
                    // HTTP status code is passed on.
                    if (!response.status.isSuccess()) {
                        emit(
                            Either.fail(
                                ErrorNetwork(
                                    statusCode = response.status.value.toString()
                                )
                            ) to  concurrencyCheckLogData(res = response, params = params, date = date)
                        )
                    } else {
                        val model = response.body<ConcurrencyCheckResponseModel>()
                        // Each successful check replaces the cached session id with the one
                        // returned, so the next check sends the newest value.
                        prmTokenCacheRepository.updatePlaybackSessionIdCache(model.playbackSessionId.orEmpty())
                        emit(
                            Either.success(model.toConcurrencyCheckEntity(status)) to  concurrencyCheckLogData(res = response, params = params, date = date)
                        )
                    }
                } else {
                    emit(
                        Either.fail(
                            ErrorNetwork()
                        )  to  concurrencyCheckLogData(params = params, date = date)
                    )
                }
            }.flowOn(Dispatchers.IO)
                .catch { cause ->
                    emit(Either.fail(cause.buildError()) to  concurrencyCheckLogData(params = params, date = date))
                }.sendBELog(logLogglyMetricServiceCommand)
        }
    }

    /**
     * Takes no message, so the log status is whatever LogData sets by default.
     */
    private fun concurrencyCheckLogData(res:HttpResponse? = null, params:Map<String, Comparable<*>>, date: Long) =
        LogData(
            date = date,
            method = "concurrencyCheck",
            group = "prm4",
            service = "19",
            method_id = "03",
            errorLevel = "HIGH",
            response = res,
            flow = "PRM",
            parameters = params
        )

    /**
     * Uses only the SDK and sends no arguments, so its log record has no parameters.
     */
    override fun getRegisterInfo(): Flow<Either<RegisterInfo, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        return flow<Pair<Either<RegisterInfo, ErrorNetwork>, LogData>> {
            val value = m11Client.request(
                namespace = "prm4",
                collection = "registerInfo",
                requestOptions = RequestOptions(mapOf("x-request-id" to Settings().getString("x-request-id", buildXRequestID())), 10000L),
            ).await()
            // The reply is decoded the same way as in the SDK content-source branch, by a JSON
            // round trip through Serializer.
            val response = Serializer.serialize(value)
                .let { json.decodeFromString<RegisterInfoResponse>(it) }
            emit(Either.success(response.toRegisterInfoEntity()) to registerInfoLogData(date = date))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(sdkInterceptor, registerInfoLogData(date = date))
            .sendLog(logLogglyMetricSdkCommand)
    }

    /**
     * Carries no response or parameters because this call has neither.
     */
    private fun registerInfoLogData(date: Long) = LogData(
        date = date,
        method = "registerInfo",
        group = "prm4",
        service = "19",
        method_id = "01",
        errorLevel = "HIGH",
        flow = "PRM"
    )

    /**
     * Uses only the HTTP service, and needs a playback URL that a content-source lookup stored
     * earlier.
     */
    override fun getCdnToken(): Flow<Either<String, ErrorNetwork>> {
        return flow<Pair<Either<String, ErrorNetwork>, LogData>> {
            // With an empty URL the flow emits a failure and logs the message "content url is
            // empty" without calling the service.
            if (prmTokenCacheRepository.getPlaybackUrl().isEmpty()) {
                emit(
                    Either.Fail(
                        ErrorNetwork()
                    ) to cdnTokenLogData(message = "content url is empty")
                )
            } else {
                // The URL is read from the cache again here, so it is the value stored at
                // collection time.
                val response = cdnTokenService.getCdnToken(
                    CdnTokenRequest(
                        path = prmTokenCacheRepository.getPlaybackUrl()
                    )
                )
                // On a non-2xx status the failure's statusCode is taken from the decoded error
                // body's statusCode field rather than from response.status.
                if (!response.status.isSuccess()) {
                    val errorModel = response.body<ErrorResponseModel>()
                    emit(
                        Either.Fail(
                            ErrorNetwork(
                                error = errorModel.error ?: "",
                                message = errorModel.message.orEmpty(),
                                body = errorModel.body.orEmpty(),
                                statusCode = errorModel.statusCode.toString(),
                            )
                        ) to cdnTokenLogData(res = response, message = errorModel.message)
                    )
                } else {
                    // A null token is returned as Success with an empty string, so callers can
                    // receive success without a usable token.
                    val model = response.body<CdnTokenResponse>()
                    emit(
                        Either.Success(model.token.orEmpty()) to cdnTokenLogData(res = response)
                    )
                }

            }
        }.flowOn(Dispatchers.IO)
            .catch { cause ->
                emit(Either.fail(cause.buildError()) to cdnTokenLogData())
            }.sendBELog(logLogglyMetricServiceCommand)
    }

    /**
     * Logs under flow "BACKEND" with httpData describing the cdnToken endpoint built from
     * buildType.BASE_URL. It passes no date, method or parameters.
     */
    private fun cdnTokenLogData(res:HttpResponse? = null, message:String? = "") = LogData(
        errorLevel = "HIGH",
        flow = "BACKEND",
        response = res,
        status = message.orEmpty(),
        httpData = LogData.HttpData(
            host = buildType.BASE_URL,
            endpoint = "https://${buildType.BASE_URL}.ar/prm/v1/cdnToken",
            uri = "prm/v1/cdnToken",
            // only the first characters of the access token are logged
            header = mapOf("Authorization" to "Bearer ${Settings().getString("FLOW_ACCESS_TOKEN","").safeSubstring(0,6)}")
        )
    )

    /**
     * Within this class, only the SDK branch of setConcurrencyCheck reads statusConcurrencyError,
     * and it matches reply codes against its three values.
     */
    companion object {
        val statusConcurrencyError = listOf(
            465, 466, 467
        )
    }
}
