/*
 * Implements the login repository. Each operation returns a cold Flow that makes one remote call,
 * either through the M11 SDK client or through the HTTP LoginService, and emits its Either result
 * paired with a LogData record. HTTP calls run on the IO dispatcher and decode the body on a
 * success status; otherwise they build an ErrorNetwork through getBEErrorNetwork with a per-call
 * collection code, and then pass through interceptBEError, processHttpRequestLog and sendBELog.
 * SDK calls pass through interceptSdkError, or the login-specific retry wrapper, and then sendLog.
 * The timestamp and parameters are captured when the method is called, but the request itself runs
 * only when the returned flow is collected.
 */
package ar.com.valrorel.core.login.data.remote

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.processHttpRequestLog
import ar.com.valrorel.analytics.utils.sendBELog
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.safeSubstringParams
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
import ar.com.valrorel.core.sdk.domain.interceptBEError
import ar.com.valrorel.core.sdk.domain.buildError
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import ar.com.valrorel.core.sdk.domain.useCases.InitSDKMinervaUseCase

import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The three ILogCommand dependencies are used by role: logSdkCommand receives SDK-call logs
 * through sendLog, and the other two are handed together to sendBELog for HTTP-call logs.
 * m11Client is nullable, and every use goes through a safe call, so a null client skips the SDK
 * request entirely.
 */
class LoginRepositoryImpl(
    private val loginService: LoginService,
    private val m11Client: IM11Client?,
    private val interceptor: SdkInterceptor,
    private val loginLogRegister: LoginLogRegisterFactory,
    private val initSDKMinervaUseCase: InitSDKMinervaUseCase,
    private val sdkPlatformRepository: ISDKPlatformRepository,
    private val getSdkUseCase: GetSdkUseCase,
    private val analyticsConfigCache: AnalyticsConfigCache,
    private val commonData: ICommonDataRepository,
    private val logSdkCommand: ILogCommand,
    private val logServiceCommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand
) : ILoginRepository {
    /**
     * Written inside the login retry predicate after each re-initialisation attempt: true when the
     * SDK could not be re-initialised.
     */
    private var sdkInitError = false
    /**
     * Holds the credentials built by the most recent loginSDK call. The login flow reads this
     * field when it is collected, not when it is built, so it sends whatever the latest loginSDK
     * call stored.
     */
    private var parameters = mapOf<String, String>()
    /**
     * Holds the flow access token passed to the most recent loginSDK call.
     */
    private var flowToken = ""

    /**
     * Logs in through the M11 SDK. The credential map is built from the token unless isSTB is
     * true, in which case an empty map is sent. After the login call, the "system.login" entry of
     * the client state is serialised and decoded into MinervaLoginResponseData, then mapped to the
     * domain type.
     */
    override fun loginSDK(
        flowAccessToken: String,
        isSTB: Boolean
    ): Flow<Either<MinervaLoginResponse, ErrorNetwork>> {
        // Captured once, so the success log and the fallback error log carry the same start time.
        val date = Clock.System.now().toEpochMilliseconds()
        flowToken = flowAccessToken

        // The credentials depend on the SDK platform current at call time and on the common data,
        // both of which are read before the flow starts.
        parameters = if (!isSTB) {
            flowAccessToken.buildCredentials(
                currentPlatform = sdkPlatformRepository.getSDKPlatform(),
                commonDataRepository = commonData
            )
        } else {
            mapOf()
        }

        // The SDK call reuses the shared request id as the x-request-id header, together with the
        // numeric option 10000L.
        return flow {
            m11Client?.login(
                parameters,
                RequestOptions(
                    mapOf("x-request-id" to commonData.xRequestId),
                    10000L
                )
            )
            // If the state has no "system.login" entry, or the client is null, decoding depends
            // entirely on what Serializer produces for null.
            val dataLogin = Serializer.serialize(m11Client?.getState()?.get("system.login"))
            val loginResponse = json.decodeFromString(MinervaLoginResponseData.serializer(), dataLogin)
            // loginLogData is called again below as the fallback record for the interceptor, so
            // the success and failure logs describe the same parameters and date.
            emit(Either.success(loginResponse.toDomain()) to loginLogData(parameters, date))
        }.flowOn(Dispatchers.Unconfined).interceptSdkErrorLogin(
            interceptor,
            loginLogData(parameters, date),
            initSDKMinervaUseCase,
            sdkPlatformRepository,
            getSdkUseCase,
            isSTB = isSTB
        ).sendLog(logSdkCommand)
    }

    /**
     * Wraps the login flow so that one failure triggers an SDK re-initialisation and a single
     * retry. Upstream is re-collected, repeating the whole login, only when both the stored RC
     * info and the device exist and the init use case's first emission is a Success. Otherwise, or
     * if the retry fails too, catch turns the exception into an Either.Fail paired with the log
     * data.
     */
    fun <T> Flow<Pair<Either<T, ErrorNetwork>, LogData>>.interceptSdkErrorLogin(
        interceptor: SdkInterceptor,
        logData: LogData,
        initSDKMinervaUseCase: InitSDKMinervaUseCase,
        sdkPlatformRepository: ISDKPlatformRepository,
        getSdkUseCase: GetSdkUseCase,
        isSTB: Boolean
    ): Flow<Pair<Either<T, ErrorNetwork>, LogData>> {
        // Read when the chain is built, before collection, so the catch block restores the
        // platform that was current when loginSDK was called, even if re-initialisation changed
        // it.
        val actualPlatform = sdkPlatformRepository.getSDKPlatform()
        return this.retry(1) {
            // Re-initialize the SDK with the configuration it was started with before the single retry
            val rcInfo = sdkPlatformRepository.getSDKMinervaRCInfo()
            val device = sdkPlatformRepository.getSdkDevice()
            // A null rcInfo or device short-circuits, so init is not attempted and no retry
            // happens. firstOrNull returns null on an empty init flow, which also counts as
            // failure.
            val reinitialized = rcInfo != null && device != null &&
                initSDKMinervaUseCase(rcInfo, device).subscribeAndroid().firstOrNull() is Either.Success
            sdkInitError = !reinitialized
            reinitialized
        }.catch { cause ->
            // Restore the platform the login started with and report the failure
            sdkPlatformRepository.setSDKPlatform(actualPlatform)
            // The operation, interface and sub codes are taken from the log data, so the built
            // error carries the same codes as the login log entry.
            val error = cause.buildError(
                codOperation = logData.safeCodNameSpace(),
                codInterface = logData.safeCodCollection(),
                subCode = logData.safeSubCode()
            )
            // statusCode is parsed from the error's string status. For example, "500" becomes 500,
            // while a non-numeric value becomes null. The throwable's text and the error are
            // copied into the log record.
            emit(Either.Fail(error) to logData.copy(errorNetwork = error, throwable = cause.toString(), statusCode = error.statusCode.toIntOrNull()))
        }
    }

    // M11 is chosen only when the configured SDK url matches the M11 url
    private fun checkPlatform(sdkConfig: String): SDKPlatform {
        return with(commonData) {
            if (sdkConfig.trimEnd(*charArrayOf())
                    .equals(urlM11.trimEnd(*charArrayOf()), true)
            ) {
                SDKPlatform.M11
            } else {
                SDKPlatform.M10
            }
        }
    }

    /**
     * Builds the base log record for the SDK login: client channel, login flow, code "02", stage
     * "01" and high-severity LOGIN error metadata. The parameters go through safeSubstringParams
     * before being stored.
     */
    private fun loginLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
    ) = LogData(
        dateMillis = date,
        channel = "client",
        flow = "login",
        params = params
            .safeSubstringParams(),
        code = "02",
        stage = "01",
        options = mapOf("module" to "login"),
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    )


    /**
     * Exchanges an id token and flow id for a flow access token over HTTP. A success status
     * decodes FlowAccessTokenResponseData and maps it to the domain type. Any other status becomes
     * a Fail whose error code is built with collection "02", matching stage "02" in its log data.
     */
    override fun flowAccessToken(
        idToken: String,
        flowId: String
    ): Flow<Either<FlowAccessToken, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "idToken" to idToken,
            "flowId" to flowId,
        )
        return flow {
            val httpResponse = loginService.flowAccessToken(idToken, flowId)
            // A non-2xx status does not throw. It is turned into a Fail value here, so
            // interceptBEError receives its fallback log data only for exceptions thrown inside
            // the flow.
            val result = if (httpResponse.status.isSuccess()) {
                val response =
                    httpResponse.call.body<FlowAccessTokenResponseData>()
                Either.Success(response.toDomain())
            } else {
                Either.Fail(httpResponse.getBEErrorNetwork("02"))
            }
            // This record includes the HTTP response. The copy passed to interceptBEError below
            // has none, because no response exists when the call throws.
            val logData = flowAccessTokenLogData(params, date, httpResponse)
            emit(result to logData)

        }.flowOn(Dispatchers.IO)
            .interceptBEError(
                interceptor,
                flowAccessTokenLogData(params, date)
            )
            .processHttpRequestLog(
                analyticsConfigCache.metricsHttpRequestLogLevel,
                commonData
            ).sendBELog(logServiceCommand, logExternalRequestCommand)
    }

    /**
     * Log record for the flow access token request: stage "02", sub stage "0003", system error
     * code "700", and the HTTP target set through setHttpData to the auth SDK base URL, the
     * flowaccesstoken path and POST.
     */
    private fun flowAccessTokenLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
        response: HttpResponse? = null,
    ) = LogData(
        dateMillis = date,
        stage = "02",
        subStage = "0003",
        systemErrorCode = "700",
        params = params.safeSubstringParams(),
        responseHttp = response,
        options = mapOf("module" to "flowAccessToken"),
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    ).setHttpData(
        buildType.BASE_URL_AUTH_SDK,
        path = "auth-sdk/v1/flowaccesstoken",
        method = "POST"

    )

    /**
     * Returns the device vuid from the M11 SDK's "edge"/"multirights" request. When the default
     * platform string equals SDKPlatform.M11's string form, it emits an empty string at once and
     * makes no request.
     */
    override fun obtainmultiRightVuid(castDeviceId: String): Flow<Either<String, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "castDeviceId" to castDeviceId,
        )
        return flow {
            // The comparison is against the enum's toString, so the stored platform must be
            // written in that exact form to match.
            if (commonData.defaultPlatform == SDKPlatform.M11.toString()) {
                emit(Either.success("") to obtainmultiRightVuidLogData(params, date))
            } else {
                val dataMultirights = Serializer.serialize(
                    m11Client?.request(
                        "edge",
                        "multirights",
                        params,
                        RequestOptions(
                            mapOf("x-request-id" to commonData.xRequestId),
                            10000L
                        )
                    )?.await()
                )

                val multirightsResponse = json.decodeFromString(MultirightsResponse.serializer(), dataMultirights)
                // A missing device or a null vuid both give an empty string rather than a failure.
                val vuid = multirightsResponse.device?.vuid ?: ""
                emit(Either.success(vuid) to obtainmultiRightVuidLogData(params, date))
            }
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                interceptor,
                obtainmultiRightVuidLogData(params, date)
            ).sendLog(logSdkCommand)
    }

    /**
     * Log record for the multirights lookup: edge channel, multirights flow, code "03", stage
     * "01".
     */
    private fun obtainmultiRightVuidLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
    ) = LogData(
        dateMillis = date,
        channel = "edge",
        flow = "multirights",
        code = "03",
        stage = "01",
        params = params
            .safeSubstringParams(),
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    )

    /**
     * Logs out through the M11 client and always emits Success(Unit) unless the call throws. With
     * a null client nothing is called and success is still emitted. The logout type and the
     * optional prior error only shape the log.
     */
    override fun logOut(
        logoutType: LoginDataCache.LogoutType,
        logoutError: ErrorNetwork?
    ): Flow<Either<Unit, ErrorNetwork>> {
        // Kept as an Instant and converted to milliseconds inside logoutLogData.
        val date = Clock.System.now()
        return flow {
            m11Client?.logout()
            emit(Either.success(Unit) to logoutLogData(date, logoutType, logoutError))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                interceptor,
                logoutLogData(date, logoutType, logoutError)
            ).sendLog(logSdkCommand)
    }

    /**
     * A Volunteer logout gets datatype "418" and every other type gets "419". The description
     * embeds the same test, for example "Logout - from menu: true - type: " followed by the type's
     * value for a Volunteer logout.
     */
    private fun logoutLogData(date: Instant, logoutType: LoginDataCache.LogoutType, logoutError: ErrorNetwork?) = LogData(
        dateMillis = date.toEpochMilliseconds(),
        code = "27",
        stage = "01",
        error = LogData.Error(
            severity = "HIGH",
            description = "Logout - from menu: ${logoutType == LoginDataCache.LogoutType.Volunteer} - type: ${logoutType.value}",
            component = "LOGOUT"
        ),
        datatype = if (logoutType == LoginDataCache.LogoutType.Volunteer) "418" else "419",
        errorNetwork = logoutError,
        flow = "logout",
        channel = "client",
        options = mapOf("module" to "logoutSession")

    )

    /**
     * Sends an easy-login code over HTTP and returns the raw response body as a String on a
     * success status. Any other status becomes a Fail built with collection "05", the same value
     * as this call's log stage.
     */
    override fun sendCodeEasyLogin(
        code: String,
        tokenMamuska: String,
        flowName: String,
        flowNameType: String,
    ): Flow<Either<String, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // All four inputs, including the token, go into the log parameters, where they pass
        // through safeSubstringParams.
        val params = mapOf(
            "code" to code,
            "mamushka" to tokenMamuska,
            "flowName" to flowName,
            "flowNameType" to flowNameType,
        )
        return flow {
            val response = loginService.sendCodeEasyLogin(code, tokenMamuska, flowName, flowNameType)
            val result = if (response.status.isSuccess()) {
                val responseData = response.call.body<String>()
                Either.Success(responseData)
            } else {
                Either.Fail(response.getBEErrorNetwork("05"))
            }
            emit(result to sendCodeEasyLoginLogData(params, date, response))
        }.flowOn(Dispatchers.IO)
            .interceptBEError(
                interceptor,
                sendCodeEasyLoginLogData(params, date)
            ).processHttpRequestLog(
                analyticsConfigCache.metricsHttpRequestLogLevel,
                commonData
            ).sendBELog(logServiceCommand, logExternalRequestCommand)
    }

    /**
     * Log record for the easy login request: stage "05", module easyLogin, and the HTTP target set
     * to the easy-login URL, the easylogin/v1/login path and POST.
     */
    private fun sendCodeEasyLoginLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
        response: HttpResponse? = null,
    ) = LogData(
        dateMillis = date,
        stage = "05",
        subStage = "0003",
        systemErrorCode = "700",
        params = params.safeSubstringParams(),
        responseHttp = response,
        options = mapOf("module" to "easyLogin"),
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    ).setHttpData(
        buildType.EASY_LOGIN_URL,
        path = "easylogin/v1/login",
        method = "POST"

    )

    /**
     * Gets a flow access token from an access token and an optional id token. The service receives
     * idToken as given, possibly null, while the log parameters record a null idToken as an empty
     * string. Failures use collection "06".
     */
    override fun flowAccessTokenAccessToken(
        accessToken: String,
        idToken: String?
    ): Flow<Either<FlowAccessToken, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "accessToken" to accessToken,
            "idToken" to (idToken ?: ""),
        )
        return flow {
            val response = loginService.flowAccessTokenAccessToken(accessToken, idToken)
            // Both branches attach the same log data built with the response, so the response
            // status and body details reach the log whether or not the call succeeded.
            if (response.status.isSuccess()) {
                val responseData =
                    response.call.body<FlowAccessTokenResponseData>()
                val mappedResponse = responseData.toDomain()
                emit(
                    Either.Success(mappedResponse) to flowAccessTokenAccessTokenLogData(
                        params,
                        date,
                        response
                    )
                )
            } else {
                emit(
                    Either.Fail(response.getBEErrorNetwork("06")) to flowAccessTokenAccessTokenLogData(
                        params,
                        date,
                        response
                    )
                )
            }
        }.flowOn(Dispatchers.IO)
            .interceptBEError(
                interceptor,
                flowAccessTokenAccessTokenLogData(params, date)
            ).processHttpRequestLog(
                analyticsConfigCache.metricsHttpRequestLogLevel,
                commonData
            ).sendBELog(logServiceCommand, logExternalRequestCommand)
    }

    /**
     * Log record for the access-token exchange: stage "06", sent by POST to the auth SDK's
     * flowaccesstoken/accesstoken path. It sets no module option.
     */
    private fun flowAccessTokenAccessTokenLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
        response: HttpResponse? = null,
    ) = LogData(
        dateMillis = date,
        stage = "06",
        subStage = "0003",
        systemErrorCode = "700",
        params = params.safeSubstringParams(),
        responseHttp = response,
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    ).setHttpData(
        buildType.BASE_URL_AUTH_SDK,
        path = "auth-sdk/v1/flowaccesstoken/accesstoken",
        method = "POST"

    )

    /**
     * Posts the first-login email request with the given access token and request id. A success
     * status decodes FirstLoginResponse directly, with no domain mapping, and failures use
     * collection "07".
     */
    override fun firstLoginEmail(
        accessToken: String,
        xRequestId: String,
        firstLoginEmailRequest: FirstLoginEmailRequest
    ): Flow<Either<FirstLoginResponse, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        // Only the access token is logged as a parameter. The request body object is not added to
        // the parameter map.
        val params = mapOf(
            "accessToken" to accessToken,
        )
        return flow {
            val response = loginService.firstLoginEmail(accessToken, xRequestId, firstLoginEmailRequest)
            val result = if (response.status.isSuccess()) {
                Either.Success(response.call.body<FirstLoginResponse>())
            } else {
                Either.Fail(response.getBEErrorNetwork("07"))
            }
            emit(result to firstLoginEmailLogData(params, date, response, firstLoginEmailRequest))
        }.flowOn(Dispatchers.IO)
            .interceptBEError(
                interceptor,
                firstLoginEmailLogData(params, date, firstLoginEmailRequest = firstLoginEmailRequest)
            ).processHttpRequestLog(
                analyticsConfigCache.metricsHttpRequestLogLevel,
                commonData
            ).sendBELog(logServiceCommand, logExternalRequestCommand)
    }

    /**
     * Log record for the first-login email call: code "00", stage "07", sent by POST to
     * auth-sdk/v1/firstloginemail.
     */
    private fun firstLoginEmailLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
        response: HttpResponse? = null,
        firstLoginEmailRequest: FirstLoginEmailRequest
    ) = LogData(
        dateMillis = date,
        code = "00",
        stage = "07",
        subStage = "0003",
        systemErrorCode = "700",
        params = params.safeSubstringParams(),
        responseHttp = response,
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    ).setHttpData(
        buildType.BASE_URL_AUTH_SDK,
        path = "auth-sdk/v1/firstloginemail",
        method = "POST",
    )

    /**
     * Registers the device with the retail service. The body maps to the RetailRegister domain
     * type on success, and failures use collection "08". The MAC address goes to the service but
     * not into the log parameters.
     */
    override fun retailRegister(
        flowAccessToken: String,
        macAddress: String
    ): Flow<Either<RetailRegister, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "flowAccessToken" to flowAccessToken,
        )
        return flow {
            val response = loginService.retailRegister(flowAccessToken, macAddress)
            val result = if (response.status.isSuccess()) {
                val responseData = response.call.body<RetailRegisterResponseData>()
                Either.Success(responseData.toDomain())
            } else {
                Either.Fail(
                    response.getBEErrorNetwork("08")
                )
            }
            emit(result to retailRegisterLogData(params, date, response))
        }.flowOn(Dispatchers.IO)
            .interceptBEError(
                interceptor,
                retailRegisterLogData(params, date)
            ).processHttpRequestLog(
                analyticsConfigCache.metricsHttpRequestLogLevel,
                commonData
            ).sendBELog(logServiceCommand, logExternalRequestCommand)
    }

    /**
     * Log record for retail registration: stage "08", sent by POST to retail/v1/sdk-create on the
     * retail register base URL.
     */
    private fun retailRegisterLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
        response: HttpResponse? = null,
    ) = LogData(
        dateMillis = date,
        stage = "08",
        subStage = "0003",
        systemErrorCode = "700",
        params = params.safeSubstringParams(),
        responseHttp = response,
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    ).setHttpData(
        buildType.RETAIL_REGISTER,
        path = "retail/v1/sdk-create",
        method = "POST"
    )

    /**
     * Deletes the retail registration. It decodes the same RetailRegisterResponseData type as
     * registration and maps it to RetailRegister, and failures use collection "09".
     */
    override fun retailDelete(
        flowAccessToken: String,
        macAddress: String
    ): Flow<Either<RetailRegister, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "flowAccessToken" to flowAccessToken,
        )
        return flow {
            val response = loginService.retailDelete(flowAccessToken, macAddress)
            val result = if (response.status.isSuccess()) {
                val responseData =
                    response.call.body<RetailRegisterResponseData>()
                Either.Success(responseData.toDomain())
            } else {
                Either.Fail(response.getBEErrorNetwork("09"))
            }
            emit(result to retailDeleteLogData(params, date, response))
        }.flowOn(Dispatchers.IO)
            .interceptBEError(
                interceptor,
                retailDeleteLogData(params, date)
            ).processHttpRequestLog(
                analyticsConfigCache.metricsHttpRequestLogLevel,
                commonData
            ).sendBELog(logServiceCommand, logExternalRequestCommand)
    }

    /**
     * Log record for retail deletion: stage "09", the same base URL as registration, with method
     * DELETE on retail/v1/sdk-delete.
     */
    private fun retailDeleteLogData(
        params: Map<String, Comparable<*>> = mapOf(),
        date: Long,
        response: HttpResponse? = null,
    ) = LogData(
        dateMillis = date,
        stage = "09",
        subStage = "0003",
        systemErrorCode = "700",
        params = params.safeSubstringParams(),
        responseHttp = response,
        error = LogData.Error(
            severity = "HIGH",
            component = "LOGIN"
        )
    ).setHttpData(
        buildType.RETAIL_REGISTER,
        path = "retail/v1/sdk-delete",
        method = "DELETE"

    )

    /**
     * Builds the ErrorNetwork for a non-success HTTP response. A non-empty body is decoded as
     * ErrorNetwork, and an empty body gives a default instance. In both cases, error and
     * statusCode are overwritten from the HTTP status. For example, a 404 on the flow access token
     * call gives statusCode "404" and an error code created from collection "02" and error "404".
     */
    private suspend fun HttpResponse.getBEErrorNetwork(codCollection: String): ErrorNetwork {
        val errorJson = this.bodyAsText()
        // Decoding an empty body would fail, so the empty case builds the object directly instead
        // of reading the body.
        return if (errorJson.isNotEmpty()) {
            this.call.body<ErrorNetwork>().apply {
                error = createErrorCode(
                    codCollection = codCollection,
                    codError = this@getBEErrorNetwork.status.value.toString()
                )
                statusCode = this@getBEErrorNetwork.status.value.toString()
            }
        } else {
            ErrorNetwork().apply {
                error = createErrorCode(
                    codCollection = codCollection,
                    codError = this@getBEErrorNetwork.status.value.toString()
                )
                statusCode = this@getBEErrorNetwork.status.value.toString()
            }
        }
    }

    /**
     * These codes are string values, like the other codes this class writes into LogData.
     */
    companion object {
        private const val MIGRATED_LOOP = "704"
        private const val MIGRATED_FAIL = "703"
    }
}
