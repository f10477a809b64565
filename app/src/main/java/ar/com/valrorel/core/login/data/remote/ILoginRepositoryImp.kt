/*
 * Implements the login repository as cold flows. Each method either calls the backend through
 * LoginService and inspects the HTTP status, or goes through the M11Client SDK and decodes a
 * serialized SDK result. Each flow emits an Either: a domain value on success or an ErrorNetwork
 * on failure. The HTTP methods share one failure path: parse the error body, stamp a
 * method-specific operation code ("02", "05" to "09") and the HTTP status, send a log, then emit
 * Fail. Every returned flow then passes through an error-intercepting or logging operator, so
 * nothing runs until a collector subscribes.
 */
package ar.com.valrorel.core.login.data.remote

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.entity.ApiInput
import ar.com.valrorel.analytics.domain.entity.ApiOutput
import ar.com.valrorel.analytics.domain.entity.Errors
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.Performance
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.safeSubstring
import ar.com.valrorel.core.login.data.local.LoginDataCache
import ar.com.valrorel.core.login.data.local.LoginLogRegisterFactory
import ar.com.valrorel.core.login.data.mappers.toDomain
import ar.com.valrorel.core.login.data.remote.api.LoginService
import ar.com.valrorel.core.login.data.remote.models.FirstLoginEmailRequest
import ar.com.valrorel.core.login.data.remote.models.FirstLoginResponse
import ar.com.valrorel.core.login.data.remote.models.FlowAccessTokenResponseData
import ar.com.valrorel.core.login.data.remote.models.MinervaLoginResponseData
import ar.com.valrorel.core.login.data.remote.models.MultirightsResponse
import ar.com.valrorel.core.login.data.remote.models.RetailRegisterResponseData
import ar.com.valrorel.core.login.domain.ILoginRepository
import ar.com.valrorel.core.login.domain.buildCredentials
import ar.com.valrorel.core.login.domain.models.FlowAccessToken
import ar.com.valrorel.core.login.domain.models.MinervaLoginResponse
import ar.com.valrorel.core.login.domain.models.RetailRegister
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.catchBEErrorAndSendLog
import ar.com.valrorel.core.sdk.domain.catchBEErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.interceptSdkErrorLogin
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import ar.com.valrorel.core.sdk.domain.useCases.InitSDKMinervaUseCase
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The SDK client is nullable; when it is null the SDK calls below are skipped through safe calls
 * rather than failing at the call site. The interceptor, use cases and platform repository are
 * only handed on to the error operators of the SDK-based flows.
 */
class ILoginRepositoryImp(
    private val loginService: LoginService,
    private val m11Client: M11Client?,
    private val logger: LoggerInterface,
    private val sdkInterceptor: SdkInterceptor,
    private val loginLogRegister: LoginLogRegisterFactory,
    private val logLogglyMetricSdkCommand: LogLogglyMetricSdkCommandImp,
    private val initSDKMinervaUseCase: InitSDKMinervaUseCase,
    private val sdkPlatformRepository: ISDKPlatformRepository,
    private val getSdkUseCase: GetSdkUseCase,
) :
    ILoginRepository {
    /**
     * Logs in through the SDK with credentials built from the JWT, then reads the login result
     * back from the client's state instead of from the login call's return value. The block emits
     * a Pair of result and LogData, not a bare Either, so the chained interceptSdkErrorLogin and
     * sendLog operators must turn it into the declared type. The credentials passed to the
     * interceptor are built eagerly when loginSDK is called, so getSDKPlatform runs once then and
     * again on collection.
     */
    override fun loginSDK(
        flowAccessToken: String,
        isSTB: Boolean,
    ): Flow<Either<MinervaLoginResponse, ErrorNetwork>> =
        flow {
            // Read at collection time, so a platform change between calling loginSDK and
            // collecting its flow is seen here but not in the interceptor's log data.
            val sdkPlatform = sdkPlatformRepository.getSDKPlatform()
            // For STB no credentials are sent at all; every other device gets a map built from the
            // token and the platform.
            val map = if (isSTB) emptyMap()
            else buildCredentials(
                jwt = flowAccessToken,
                sdkPlatform
            )

            // The login must complete before getState is read below, since the result is taken
            // from the shared client state. The request id reuses the one stored in Settings and
            // only generates a new one when none is saved.
            m11Client?.login(
                map,
                requestOptions = RequestOptions(
                    headers = mapOf(
                        "x-request-id" to Settings().getString(
                            "x-request-id",
                            buildXRequestID()
                        )
                    ),
                    timeout = 10000.toLong()
                )
            )

            // The "system.login" entry of the client state is re-serialized to JSON so it can be
            // decoded with the shared json configuration.
            val responseJson =
                Serializer.serialize(m11Client?.getState()?.get("system.login"))

            val loginResponse: MinervaLoginResponseData = with(json) {
                decodeFromString(responseJson)
            }
            // The credential map travels with the result so the log records what was sent on
            // success too.
            emit(
                Pair(
                    Either.success(loginResponse.toDomain()),
                    loginLogData(params = map)
                )
            )

        }.flowOn(Dispatchers.Unconfined)
            .interceptSdkErrorLogin(
                sdkInterceptor,
                loginLogData(
                    params = if (isSTB) emptyMap()
                    else buildCredentials(
                        jwt = flowAccessToken,
                        sdkPlatformRepository.getSDKPlatform()
                    )
                ),
                initSDKMinervaUseCase,
                sdkPlatformRepository,
                getSdkUseCase
            ).sendLog(logLogglyMetricSdkCommand)

    /**
     * Fixed log record for SDK login; only params vary, and they default to an empty map when none
     * are given.
     */
    private fun loginLogData(params: Map<String, Comparable<*>> = emptyMap()): LogData =
        LogData(
            type = "client",
            userID = "login",
            eventSeverity = "HIGH",
            codeOperation = "02",
            categoryOperation = "LOGIN",
            errorCode = "01",
            params = params
        )

    /**
     * Exchanges an id token and flow id for a flow access token over HTTP, with operation code
     * "02" in both the error code and the logs.
     */
    override fun flowAccessToken(
        idToken: String,
        flowId: String
    ): Flow<Either<FlowAccessToken, ErrorNetwork>> {
        // Taken when the method is called, not when the flow is collected. Both the failure log
        // and the chained operator measure performance from this instant.
        val dateNow: Instant = Clock.System.now()
        return flow {
            val response = loginService.flowAccessToken(idToken, flowId)
            // Any non-2xx status takes this branch; transport and decoding exceptions thrown in
            // the block instead propagate to the chained operator below.
            if (!response.status.isSuccess()) {
                val responseApi = response.bodyAsText()
                var errorNetwork = ErrorNetwork()
                // The body is only decoded into ErrorNetwork when it has text, so an empty error
                // response keeps a default ErrorNetwork rather than failing to parse.
                if (responseApi.isNotEmpty()) {
                    errorNetwork = response.body()
                }
                // Whatever the server sent, error and statusCode are overwritten. For example, a
                // 401 gives createErrorCode(operation = "02", code = "401") and statusCode "401".
                errorNetwork.apply {
                    this.error = createErrorCode(
                        operation = "02",
                        code = response.status.value.toString()
                    )
                    statusCode = response.status.value.toString()
                }
                //Log
                logger.sendLogs(
                    performance = Performance.createPerformance(dateNow),
                    input = ApiInput(
                        source = response.request.url.host,
                        endpoint = response.request.url.toString(),
                        path = response.request.url.encodedPath,
                        headers = mapOf("Authorization" to "Bearer ${idToken.safeSubstring(0, 6)}")
                    ),
                    output = ApiOutput(
                        body = response.bodyAsText(),
                        code = response.status.value
                    ),
                    errors = Errors(
                        code = response.status.value.toString(),
                        codeOperation = response.status.value.toString(),
                        message = errorNetwork.message,
                        statusMessage = errorNetwork.statusMessage,
                        "",
                        "HIGH",
                        "LOGIN"
                    )

                )

                // A failed status is emitted as a value, so the flow completes normally instead of
                // throwing.
                emit(Either.Fail(errorNetwork))
            } else {
                val loginFlowAccessTokenResponse =
                    response.body<FlowAccessTokenResponseData>()
                emit(Either.Success(loginFlowAccessTokenResponse.toDomain()))
            }
        }.flowOn(Dispatchers.Unconfined)
            .catchBEErrorAndSendLogWithInterceptor(
                sdkInterceptor,
                logger = logger,
                sourceSDK = buildType.BASE_URL_AUTH_SDK,
                path = "https://${buildType.BASE_URL_AUTH_SDK}/auth-sdk/v1/flowaccesstoken",
                endpoint = "auth-sdk/v1/flowaccesstoken",
                headers = mapOf("Authorization" to "Bearer ${idToken.safeSubstring(0, 6)}"),
                dateNow = dateNow,
                eventSeverity = "HIGH",
                categoryOperation = "LOGIN",
                operation = "02",
                codeError = "0003",
                errorCode = "700"
            )
    }

    /**
     * Returns the device vuid from the SDK's edge multirights service, or an empty string. An
     * empty success can mean the stored platform is M11 or that the response held no vuid, and
     * callers cannot tell the two apart.
     */
    override fun obtainmultiRightVuid(
        castDeviceId: String
    ): Flow<Either<String, ErrorNetwork>> {
        val dateNow: Instant = Clock.System.now()
        return flow {
            // The stored platform defaults to "M10" when unset, so only an explicit stored M11
            // value skips the request.
            val vuidResponse = if (Settings().getString(
                    key = "defaultPlatform",
                    defaultValue = "M10"
                ) == SDKPlatform.M11.toString()
            ) {
                emit(Either.success(""))
                // Returning here ends the flow after the empty success, so no request is made and
                // nothing is decoded.
                return@flow
            } else m11Client?.request(
                service = "edge",
                method = "multirights",
                params = mapOf("castDeviceId" to castDeviceId),
                requestOptions = RequestOptions(
                    headers = mapOf(
                        "x-request-id" to Settings().getString(
                            key = "x-request-id",
                            defaultValue = buildXRequestID()
                        )
                    ),
                    timeout = 10000.toLong()
                )
            )?.await()

            // When the client is null the safe-call chain makes the response null, and that null
            // is what gets serialized and decoded here.
            val multiRights = Serializer.serialize(vuidResponse)
            val response: MultirightsResponse = with(json) {
                decodeFromString(multiRights)
            }
            // A missing device or a missing vuid both fall back to an empty string instead of a
            // failure.
            val vuid: String = response.device?.vuid ?: ""
            emit(Either.success(vuid))
        }.flowOn(Dispatchers.Unconfined)
            .catchSDKErrorAndSendLogWithInterceptor(
                sdkInterceptor,
                logger = logger,
                method = "multirights",
                service = "edge",
                params = mapOf("castDeviceId" to castDeviceId),
                dateNow = dateNow,
                eventSeverity = "HIGH",
                categoryOperation = "LOGIN",
                operation = "03",
                codeError = "01",
            )
    }

    /**
     * Logout runs on Dispatchers.IO, unlike the other flows here, which use Unconfined. The
     * repository itself is passed to logOutFlow. The log data is built eagerly from the given
     * error and type with the call-time instant.
     */
    override fun logOut(
        logoutType: LoginDataCache.LogoutType,
        logoutError: ErrorNetwork
    ): Flow<Either<Unit, ErrorNetwork>> {
        val dateNow: Instant = Clock.System.now()
        return logOutFlow(logoutType, this, logoutError, dateNow)
            .flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor,
                logData = logoutLogData(
                    dateNow = dateNow,
                    errorNetwork = logoutError,
                    logoutType = logoutType
                )
            ).sendLog(logLogglyMetricSdkCommand)

    }

    /**
     * Builds the logout log record. The level marks how the logout happened: 418 when the type is
     * Volunteer, 419 for every other type. For Volunteer the message reads "Logout - from menu:
     * true - type: " followed by the type's value.
     */
    internal fun logoutLogData(
        dateNow: Instant,
        logoutType: LoginDataCache.LogoutType,
        errorNetwork: ErrorNetwork
    ) =
        LogData(
            type = "client",
            userID = "logout",
            categoryOperation = "LOGOUT",
            codeOperation = "27",
            errorCode = "01",
            logDate = dateNow.toEpochMilliseconds(),
            error = errorNetwork,
            eventSeverity = "HIGH",
            level = if (LoginDataCache.LogoutType.Volunteer == logoutType) 418 else 419,
            message = "Logout - from menu: ${LoginDataCache.LogoutType.Volunteer == logoutType} - type: ${logoutType.value}",
            params = mapOf("module" to "logoutSession")
        )

    /**
     * Sends an easy-login code with operation code "05". On success the raw body is returned as a
     * String with no mapping.
     */
    override fun sendCodeEasyLogin(
        code: String, tokenMamuska: String,
        flowName: String, flowNameType: String
    ): Flow<Either<String, ErrorNetwork>> {
        val dateNow: Instant = Clock.System.now()
        return flow {
            // The four arguments go to the service in the order the method receives them.
            val response = loginService.sendCodeEasyLogin(
                code,
                tokenMamuska,
                flowName,
                flowNameType
            )
            if (!response.status.isSuccess()) {
                val responseApi = response.bodyAsText()
                var errorNetwork = ErrorNetwork()
                if (responseApi.isNotEmpty()) {
                    errorNetwork = response.body()
                }
                errorNetwork.apply {
                    // A failure such as 500 yields createErrorCode(operation = "05", code =
                    // "500").
                    error = createErrorCode(
                        operation = "05",
                        code = response.status.value.toString()
                    )
                    statusCode = response.status.value.toString()
                }
                //Log
                logger.sendLogs(
                    performance = Performance.createPerformance(dateNow),
                    input = ApiInput(
                        source = response.request.url.host,
                        endpoint = response.request.url.toString(),
                        path = response.request.url.encodedPath,
                        params = mapOf("code" to code),
                        headers = mapOf(
                            "Authorization" to "Bearer ${tokenMamuska.safeSubstring(0, 6)}",
                            "flowAccessToken" to Settings().getString("FLOW_ACCESS_TOKEN", "").safeSubstring(0, 6)
                        )
                    ),
                    output = ApiOutput(
                        body = response.bodyAsText(),
                        code = response.status.value
                    ),
                    errors = Errors(
                        code = response.status.value.toString(),
                        codeOperation = response.status.value.toString(),
                        message = errorNetwork.message,
                        statusMessage = errorNetwork.statusMessage,
                        "",
                        "HIGH",
                        "LOGIN"
                    )

                )
                // As in the other HTTP methods, a failed status ends in a Fail value instead of an
                // exception.
                emit(Either.Fail(errorNetwork))
            } else {
                val loginFlowEasyLoginCode = response.body<String>()
                emit(Either.Success(loginFlowEasyLoginCode))
            }
        }.flowOn(Dispatchers.Unconfined)
            .catchBEErrorAndSendLog(
                logger = logger,
                sourceBE = buildType.EASY_LOGIN_URL,
                path = "https://${buildType.EASY_LOGIN_URL}/easylogin/v1/login",
                endpoint = "easylogin/v1/login",
                headers = mapOf(
                    "Authorization" to "Bearer ${tokenMamuska.safeSubstring(0, 6)}",
                    "flowAccessToken" to Settings().getString("FLOW_ACCESS_TOKEN","").safeSubstring(0, 6)
                ),
                params = mapOf("code" to code),
                dateNow = dateNow,
                eventSeverity = "HIGH",
                categoryOperation = "LOGIN",
                operation = "05",
                codeError = "0003",
                errorCode = "700"
            )
    }

    /**
     * Exchanges an access token, plus an optional id token, for a flow access token with operation
     * code "06". It is the only HTTP method here that also logs on success.
     */
    override fun flowAccessTokenAccessToken(
        accessToken: String, idToken: String?
    ): Flow<Either<FlowAccessToken, ErrorNetwork>> {
        val dateNow: Instant = Clock.System.now()
        return flow {
            // idToken may be null. In the log headers a null id token is rendered by the string
            // template as the text "Bearer null".
            val response = loginService.flowAccessTokenAccessToken(accessToken, idToken)
            if (!response.status.isSuccess()) {
                val responseApi = response.bodyAsText()
                var errorNetwork = ErrorNetwork()
                if (responseApi.isNotEmpty()) {
                    errorNetwork = response.body()
                }
                errorNetwork.apply {
                    error = createErrorCode(
                        operation = "06",
                        code = response.status.value.toString()
                    )
                    // The status code is kept as a string, for example "403", next to the composed
                    // error code.
                    statusCode = response.status.value.toString()
                }
                //Log
                logger.sendLogs(
                    performance = Performance.createPerformance(dateNow),
                    input = ApiInput(
                        source = response.request.url.host,
                        endpoint = response.request.url.toString(),
                        path = response.request.url.encodedPath,
                        headers = mapOf(
                            "Authorization" to "Bearer ${idToken?.safeSubstring(0, 6)}",
                            "accesstoken" to accessToken.safeSubstring(0, 6)
                        )
                    ),
                    output = ApiOutput(
                        body = response.bodyAsText(),
                        code = response.status.value
                    ),
                    errors = Errors(
                        code = response.status.value.toString(),
                        codeOperation = response.status.value.toString(),
                        message = errorNetwork.message,
                        statusMessage = errorNetwork.statusMessage,
                        "",
                        "HIGH",
                        "LOGIN"
                    )

                )

                emit(Either.Fail(errorNetwork))
            } else {
                //Log
                logger.sendLogs(
                    performance = Performance.createPerformance(dateNow),
                    input = ApiInput(
                        source = response.request.url.host,
                        endpoint = response.request.url.toString(),
                        headers = mapOf(
                            "Authorization" to "Bearer ${idToken?.safeSubstring(0, 6)}",
                            "accesstoken" to accessToken.safeSubstring(0, 6)
                        )
                    ),
                    output = ApiOutput(
                        body = "",
                        code = response.status.value
                    ),
                    errors = null
                )
                // Decoding happens after the success log, so a decoding failure is thrown after
                // that log was already sent.
                val flowAccessTokenResponse = response.body<FlowAccessTokenResponseData>()
                emit(Either.Success(flowAccessTokenResponse.toDomain()))
            }
        }.flowOn(Dispatchers.Unconfined)
            .catchBEErrorAndSendLog(
                logger = logger,
                sourceBE = buildType.BASE_URL_AUTH_SDK,
                path = "https://${buildType.BASE_URL_AUTH_SDK}/auth-sdk/v1/flowaccesstoken/accesstoken",
                endpoint = "auth-sdk/v1/flowaccesstoken/accesstoken",
                headers = mapOf(
                    "Authorization" to "Bearer ${idToken?.safeSubstring(0, 6)}",
                    "accesstoken" to accessToken.safeSubstring(0, 6)
                ),
                dateNow = dateNow,
                eventSeverity = "HIGH",
                categoryOperation = "LOGIN",
                operation = "06",
                codeError = "0003",
                errorCode = "700"
            )
    }

    /**
     * Posts the first-login email request with operation code "07". The caller supplies the
     * x-request-id here instead of it being read from Settings.
     */
    override fun firstLoginEmail(
        accessToken: String,
        xRequestId: String,
        firstLoginEmailRequest: FirstLoginEmailRequest
    ): Flow<Either<FirstLoginResponse, ErrorNetwork>> {
        val dateNow: Instant = Clock.System.now()
        return flow {
            // The request object goes to the service as is; it is only turned into a map for
            // logging.
            val response = loginService.firstLoginEmail(accessToken, xRequestId, firstLoginEmailRequest)
            if (!response.status.isSuccess()) {
                val responseApi = response.bodyAsText()
                var errorNetwork = ErrorNetwork()
                if (responseApi.isNotEmpty()) {
                    errorNetwork = response.body()
                }
                errorNetwork.apply {
                    error = createErrorCode(
                        operation = "07",
                        code = response.status.value.toString()
                    )
                    statusCode = response.status.value.toString()
                }
                //Log
                logger.sendLogs(
                    performance = Performance.createPerformance(dateNow),
                    input = ApiInput(
                        source = response.request.url.host,
                        endpoint = response.request.url.toString(),
                        path = response.request.url.encodedPath,
                        headers = mapOf("Authorization" to "Bearer ${accessToken.safeSubstring(0, 6)}"),
                        body = FirstLoginEmailRequest.toMap(firstLoginEmailRequest)
                    ),
                    output = ApiOutput(
                        body = response.bodyAsText(),
                        code = response.status.value
                    ),
                    errors = Errors(
                        code = response.status.value.toString(),
                        codeOperation = response.status.value.toString(),
                        message = errorNetwork.message,
                        statusMessage = errorNetwork.statusMessage,
                        "",
                        "HIGH",
                        "LOGIN"
                    )
                )
                emit(Either.Fail(errorNetwork))
            } else {
                emit(Either.Success(response.body<FirstLoginResponse>()))
            }
        }.flowOn(Dispatchers.Unconfined)
            .catchBEErrorAndSendLog(
                logger = logger,
                sourceBE = buildType.BASE_URL_AUTH_SDK,
                path = "https://${buildType.BASE_URL_AUTH_SDK}/auth-sdk/v1/firstloginemail",
                endpoint = "auth-sdk/v1/firstloginemail",
                headers = mapOf("Authorization" to "Bearer ${accessToken.safeSubstring(0, 6)}"),
                body = FirstLoginEmailRequest.toMap(firstLoginEmailRequest),
                dateNow = dateNow,
                eventSeverity = "HIGH",
                categoryOperation = "LOGIN",
                operation = "07",
                codeError = "0003",
                errorCode = "700"
            )
    }

    /**
     * Registers a device by MAC address with operation code "08", authorised by the flow access
     * token.
     */
    override fun retailRegister(
        flowAccessToken: String,
        macAddress: String
    ): Flow<Either<RetailRegister, ErrorNetwork>> {
        val dateNow: Instant = Clock.System.now()
        return flow {
            // This inner dateNow shadows the outer one and is taken before the request is sent, so
            // the failure log's performance covers the network time. The catch operator below still
            // gets the outer value taken when the method was called.
            val dateNow: Instant = Clock.System.now()
            // Nothing is retried; one request per collection.
            val response = loginService.retailRegister(flowAccessToken, macAddress)
            if (!response.status.isSuccess()) {
                val responseApi = response.bodyAsText()
                var errorNetwork = ErrorNetwork()
                if (responseApi.isNotEmpty()) {
                    errorNetwork = response.body()
                }
                errorNetwork.apply {
                    // A 409, for instance, gives createErrorCode(operation = "08", code = "409").
                    error = createErrorCode(
                        operation = "08",
                        code = response.status.value.toString()
                    )
                    statusCode = response.status.value.toString()
                }
                //Log
                logger.sendLogs(
                    performance = Performance.createPerformance(dateNow),
                    input = ApiInput(
                        source = response.request.url.host,
                        endpoint = response.request.url.toString(),
                        path = response.request.url.encodedPath,
                        body = mapOf("macAddress" to macAddress),
                        headers = mapOf("Authorization" to "Bearer ${flowAccessToken.safeSubstring(0, 6)}")
                    ),
                    output = ApiOutput(
                        body = response.bodyAsText(),
                        code = response.status.value
                    ),
                    errors = Errors(
                        code = response.status.value.toString(),
                        codeOperation = response.status.value.toString(),
                        message = errorNetwork.message,
                        statusMessage = errorNetwork.statusMessage,
                        "",
                        "HIGH",
                        "LOGIN"
                    )

                )
                emit(Either.Fail(errorNetwork))
            } else {
                // Success decodes the retail response data and maps it to the domain
                // RetailRegister.
                emit(Either.Success(response.body<RetailRegisterResponseData>().toDomain()))
            }

        }.flowOn(Dispatchers.Unconfined)
            .catchBEErrorAndSendLog(
                logger = logger,
                sourceBE = buildType.RETAIL_REGISTER,
                path = "https://${buildType.RETAIL_REGISTER}/retail/v1/sdk-create",
                endpoint = "retail/v1/sdk-create",
                headers = mapOf("Authorization" to "Bearer ${flowAccessToken.safeSubstring(0, 6)}"),
                body = mapOf("macAddress" to macAddress),
                dateNow = dateNow,
                eventSeverity = "HIGH",
                categoryOperation = "LOGIN",
                operation = "08",
                codeError = "0003",
                errorCode = "700"
            )
    }


    /**
     * Deletes a device registration by MAC address with operation code "09". It yields the same
     * RetailRegister type as the registration call.
     */
    override fun retailDelete(
        flowAccessToken: String,
        macAddress: String
    ): Flow<Either<RetailRegister, ErrorNetwork>> {
        // Unlike retailRegister there is no inner timestamp, so the failure log measures from the
        // moment retailDelete was called.
        val dateNow: Instant = Clock.System.now()
        return flow {
            // Same request shape as retailRegister; only the service call and the logged endpoint
            // differ.
            val response = loginService.retailDelete(flowAccessToken, macAddress)
            // Failure handling follows the shared pattern, so the emitted ErrorNetwork carries
            // operation "09" and the status.
            if (!response.status.isSuccess()) {
                val responseApi = response.bodyAsText()
                var errorNetwork = ErrorNetwork()
                if (responseApi.isNotEmpty()) {
                    errorNetwork = response.body()
                }
                errorNetwork.apply {
                    error = createErrorCode(
                        operation = "09",
                        code = response.status.value.toString()
                    )
                    statusCode = response.status.value.toString()
                }
                //Log
                logger.sendLogs(
                    performance = Performance.createPerformance(dateNow),
                    input = ApiInput(
                        source = response.request.url.host,
                        endpoint = response.request.url.toString(),
                        path = response.request.url.encodedPath,
                        body = mapOf("macAddress" to macAddress),
                        headers = mapOf("Authorization" to "Bearer ${flowAccessToken.safeSubstring(0, 6)}")
                    ),
                    output = ApiOutput(
                        body = response.bodyAsText(),
                        code = response.status.value
                    ),
                    errors = Errors(
                        code = response.status.value.toString(),
                        codeOperation = response.status.value.toString(),
                        message = errorNetwork.message,
                        statusMessage = errorNetwork.statusMessage,
                        "",
                        "HIGH",
                        "LOGIN"
                    )

                )
                emit(Either.Fail(errorNetwork))
            } else {
                // Both retail calls decode the same response data type, so a change to it affects
                // registration and deletion alike.
                emit(Either.Success(response.body<RetailRegisterResponseData>().toDomain()))
            }

        }.flowOn(Dispatchers.Unconfined)
            .catchBEErrorAndSendLog(
                logger = logger,
                sourceBE = buildType.RETAIL_REGISTER,
                path = "https://${buildType.RETAIL_REGISTER}/retail/v1/sdk-delete",
                endpoint = "retail/v1/sdk-delete",
                headers = mapOf("Authorization" to "Bearer ${flowAccessToken.safeSubstring(0, 6)}"),
                body = mapOf("macAddress" to macAddress),
                dateNow = dateNow,
                eventSeverity = "HIGH",
                categoryOperation = "LOGIN",
                operation = "09",
                codeError = "0003",
                errorCode = "700"
            )
    }

}
