/*
 * Implements the accounts repository by sending named service and method requests through the
 * optional m11 client, decoding each reply from JSON into response models and emitting domain
 * results as cold flows. Each SDK call builds a flow of a result paired with LogData, moves the
 * work to Dispatchers.IO, passes through interceptSdkError and then sendLog on logSdkCommand. The
 * customer and session calls also write what they decode into the shared commonData repository,
 * which later calls and account mapping read. The mamushka token call uses a separate chain with
 * backend error interception, HTTP request logging and two log commands. Adding an account first
 * fetches the current account and then chains into the add step.
 */
package ar.com.valrorel.core.accounts.data

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.processHttpRequestLog
import ar.com.valrorel.analytics.utils.sendBELog
import ar.com.valrorel.analytics.utils.sendLog
import ar.com.valrorel.core.accounts.data.mappers.toDomain
import ar.com.valrorel.core.accounts.data.remote.api.AccountService
import ar.com.valrorel.core.accounts.data.remote.models.AccountResponseData
import ar.com.valrorel.core.accounts.data.remote.models.ClientDeviceResponse
import ar.com.valrorel.core.accounts.data.remote.models.CustomerResponseData
import ar.com.valrorel.core.accounts.data.remote.models.GetAccountResponseData
import ar.com.valrorel.core.accounts.data.remote.models.LocalizationInfo
import ar.com.valrorel.core.accounts.data.remote.models.SessionResponseData
import ar.com.valrorel.core.accounts.domain.ClientDeviceEntity
import ar.com.valrorel.core.accounts.domain.IAccountsRepository
import ar.com.valrorel.core.accounts.domain.models.AccountsResponse
import ar.com.valrorel.core.accounts.domain.models.AddAccountRequest
import ar.com.valrorel.core.accounts.domain.models.AddAccountResponse
import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import ar.com.valrorel.core.accounts.domain.models.EditAccountRequest
import ar.com.valrorel.core.accounts.domain.models.MamuskaRequest
import ar.com.valrorel.core.accounts.domain.models.SessionResponse
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.domain.IM11Client
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.payload
import ar.com.valrorel.core.common.utils.safeSubstring
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptBEError
import ar.com.valrorel.core.sdk.domain.interceptSdkError
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase

import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer

import io.ktor.client.statement.HttpResponse

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The three ILogCommand dependencies split by chain: logSdkCommand receives the logs of every m11
 * client call, while logServiceCommand and logExternalRequestCommand are used only by the
 * sendBELog step of obtainMamushkaToken.
 */
class AccountsRepositoryImpl(
    internal val accountService: AccountService,
    private val m11Client: IM11Client?,
    private val sdkInterceptor: SdkInterceptor,
    private val commonData: ICommonDataRepository,
    private val analyticsConfigCache: AnalyticsConfigCache,
    internal val getDefaultSDKPlatformUseCase: GetSDKPlatformUseCase,
    private val logSdkCommand: ILogCommand,
    private val logServiceCommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand
) : IAccountsRepository {
    override fun getClientDevice(): Flow<Either<ClientDeviceEntity, ErrorNetwork>> {
        // The timestamp is taken when the flow is created, not when it is collected, so a flow
        // collected later still reports this earlier request date.
        val log = Clock.System.now().toEpochMilliseconds()

        // The flow emits the result paired with its LogData so that sendLog can log the success
        // case with the same codes that are passed below for interceptSdkError.
        return flow<Pair<Either<ClientDeviceEntity, ErrorNetwork>, LogData>> {
            // When m11Client is null the safe calls skip the request and response is null, and
            // that null still goes on to Serializer.serialize and decoding.
            val response = m11Client?.request(
                serviceName = "client",
                methodName = "device",
                params = null,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()
            // The SDK reply is turned back into a JSON string so that the shared json instance can
            // decode it into the typed response model.
            val jsonReturn = Serializer.serialize(response)
            val result = json.decodeFromString<ClientDeviceResponse>(jsonReturn).toClientDeviceEntity()

            emit(Either.success(result) to clientDeviceLogData(log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = clientDeviceLogData(log)
            ).sendLog(logSdkCommand)
    }

    /**
     * Each request has a fixed statusCode and subCode pair. Client service calls use 04 with
     * subCodes 01 to 04, userdata calls use 05 with subCodes 01 to 05, onSessionRenew uses 06 and
     * mamushka uses 21.
     */
    private fun clientDeviceLogData(date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "client",
            action = "device",
            statusCode = "04",
            subCode = "01",
            error = LogData.Error(severity = "HIGH", origin = "LOGIN")
        )

    /**
     * Unlike most of the other requests, listAccounts sets no timeoutMillis, so it relies on
     * whatever default RequestOptions carries.
     */
    override fun obtainInfoAccounts(): Flow<Either<List<AccountsResponse>, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()

        return flow<Pair<Either<List<AccountsResponse>, ErrorNetwork>, LogData>> {
            val accountsResponse = m11Client?.request(
                serviceName = "userdata",
                methodName = "listAccounts",
                params = null,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId)
                )
            )?.await()

            val jsonReturn = Serializer.serialize(accountsResponse)
            // The raw account list is ordered by accountsOrderComparator before mapping, so the
            // emitted domain list keeps that order.
            val accountsResponseDataList =
                json.decodeFromString<List<AccountResponseData>>(jsonReturn)
                    .sortedWith(accountsOrderComparator)

            emit(Either.success(accountsResponseDataList.map { it.toDomain(commonData) }) to infoAccountsLogData(log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = infoAccountsLogData(log)
            ).sendLog(logSdkCommand)
    }

    private fun infoAccountsLogData(date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "userdata",
            action = "listAccounts",
            statusCode = "05",
            subCode = "01",
            error = LogData.Error(severity = "HIGH", origin = "LOGIN")
        )

    /**
     * Besides returning the customer, this call fills commonData with packs, package ids, customer
     * and external ids, parental control and localization, which later requests and mappings read.
     */
    override fun obtainInfoCustomer(
        sdkPlatform: SDKPlatform,
        reload: Boolean
    ): Flow<Either<CustomerResponse, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        // The reload flag is sent as a request parameter and also reused below to decide whether
        // the packs download timestamp is refreshed.
        val params = mapOf("reload" to reload)

        return flow<Pair<Either<CustomerResponse, ErrorNetwork>, LogData>> {
            val customerResponseData = m11Client?.request(
                serviceName = "client",
                methodName = "customer",
                params = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()
            val jsonReturn = Serializer.serialize(customerResponseData)
            val customerResponse = json.decodeFromString<CustomerResponseData>(jsonReturn)
            // Subscribed package ids are gathered as strings so their list can be flattened into
            // one comma separated value.
            val subscribedPackages = mutableListOf<String>()
            customerResponse.toDomain(sdkPlatform).subscribedPackages.forEach {
                subscribedPackages.add(it.id.toString())
            }
            // List toString wraps the items in brackets and removeSurrounding strips them, so a
            // list of a and b becomes "a, b", and an empty list becomes an empty string.
            commonData.packs = customerResponse.toDomain(sdkPlatform).packs.toString().removeSurrounding("[", "]")
            // For subscribed ids 7 and 9 this stores "7, 9".
            commonData.packsIds = subscribedPackages.toString().removeSurrounding("[", "]")
            commonData.packages = customerResponse.packages.toString().removeSurrounding("[", "]")
            commonData.customerId = customerResponse.id.orEmpty()
            commonData.externalId = customerResponse.toDomain(sdkPlatform).externalID
            // The download timestamp is set only on the first load, while it is still 0, or when a
            // reload is requested; otherwise the earlier time is kept.
            if (commonData.packsDownloadTimestamp == 0L || reload) {
                commonData.packsDownloadTimestamp = log
            }
            // A missing parental control flag is stored as false.
            commonData.parentalControl = customerResponse.parentalControlOn ?: false
            // A missing localization id is passed as an empty string to the country lookup.
            commonData.countryName = LocalizationInfo.Country.getCountryString(customerResponse.localizationInfo?.id.orEmpty())
            commonData.regionName = customerResponse.localizationInfo?.name.orEmpty()

            emit(Either.success(customerResponse.toDomain(sdkPlatform)) to infoCustomerLogData(params, log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = infoCustomerLogData(params, log)
            ).sendLog(logSdkCommand)
    }

    /**
     * The reload parameter map is logged as the payload.
     */
    private fun infoCustomerLogData(params: Map<String, Any>, date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "client",
            action = "customer",
            statusCode = "04",
            subCode = "02",
            payload = params,
            error = LogData.Error(severity = "HIGH", origin = "LOGIN")
        )

    /**
     * The requested account id is sent as the only parameter and is also logged as the payload.
     */
    override fun getAccount(accountId: String): Flow<Either<AccountsResponse, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("accountId" to accountId)

        return flow<Pair<Either<AccountsResponse, ErrorNetwork>, LogData>> {
            val account = m11Client?.request(
                serviceName = "client",
                methodName = "account",
                params = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()

            val jsonReturn = Serializer.serialize(account)
            val accountsResponse = json.decodeFromString<AccountResponseData>(jsonReturn)

            emit(Either.success(accountsResponse.toDomain(commonData)) to accountLogData(params, log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = accountLogData(params, log)
            ).sendLog(logSdkCommand)
    }

    private fun accountLogData(params: Map<String, Any>, date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "client",
            action = "account",
            statusCode = "04",
            subCode = "03",
            payload = params,
            error = LogData.Error(severity = "HIGH", origin = "LOGIN")
        )

    /**
     * The session reply is also used to store device brand, model, name, OS and type in
     * commonData.
     */
    override fun obtainInfoSession(): Flow<Either<SessionResponse, ErrorNetwork>> {
        // The timestamp is kept as an Instant here and turned into epoch milliseconds only inside
        // obtainInfoSessionLogData.
        val log = Clock.System.now()

        return flow<Pair<Either<SessionResponse, ErrorNetwork>, LogData>> {
            val sessionResponseData = m11Client?.request(
                serviceName = "client",
                methodName = "session",
                params = null,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()
            val jsonReturn = Serializer.serialize(sessionResponseData)
            val sessionResponse = json.decodeFromString<SessionResponseData>(jsonReturn)

            // Device fields are written only when deviceInfo is present; when it is null, earlier
            // values in commonData are left unchanged, and a present object with null fields
            // stores empty strings.
            val deviceInfo = sessionResponse.deviceInfo
            if (deviceInfo != null) {
                commonData.deviceBrand = deviceInfo.deviceBrand.orEmpty()
                commonData.deviceModel = deviceInfo.deviceModel.orEmpty()
                commonData.deviceName = deviceInfo.deviceName.orEmpty()
                commonData.deviceOs = deviceInfo.deviceOs.orEmpty()
                commonData.deviceType = deviceInfo.deviceType.orEmpty()
            }

            emit(Either.success(sessionResponse.toDomain()) to obtainInfoSessionLogData(log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = obtainInfoSessionLogData(log)
            ).sendLog(logSdkCommand)
    }

    private fun obtainInfoSessionLogData(date: Instant): LogData =
        LogData(
            dateRequest = date.toEpochMilliseconds(),
            service = "client",
            action = "session",
            statusCode = "04",
            subCode = "04",
            error = LogData.Error(severity = "HIGH", origin = "LOGIN")
        )

    /**
     * Sends the token under a patch map to the system mamushka method and emits true once the
     * request completes without throwing.
     */
    internal fun saveMamushkaToken(token: String): Flow<Either<Boolean, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("patch" to mapOf("token" to token))

        return flow<Pair<Either<Boolean, ErrorNetwork>, LogData>> {
            // The token is stored in commonData before the request, so it stays saved even if the
            // request then fails.
            commonData.tokenMamushka = token
            // This request passes no RequestOptions, so it carries no x-request-id header and no
            // explicit timeout, unlike the other calls.
            m11Client?.request(
                serviceName = "system",
                methodName = "mamushka",
                params = params
            )?.await()
            emit(Either.Success(true) to saveMamushkaTokenLogData(params, log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = saveMamushkaTokenLogData(params, log)
            ).sendLog(logSdkCommand)
    }

    /**
     * For the params built in saveMamushkaToken, the logged payload becomes a patch entry holding
     * an empty map.
     */
    private fun saveMamushkaTokenLogData(
        params: Map<String, Map<String, String>>,
        date: Long
    ): LogData =
        LogData(
            dateRequest = date,
            service = "system",
            action = "mamushka",
            statusCode = "21",
            subCode = "01",
            // The token itself is kept out of the logged payload
            payload = params.mapValues { it.value - "token" },
            error = LogData.Error(severity = "HIGH", origin = "LOGIN"),
            extraData = mapOf("module" to "mamushka")
        )

    /**
     * Pads the input with '=' up to a multiple of four characters and then decodes it with the URL
     * safe alphabet.
     */
    @OptIn(ExperimentalEncodingApi::class)
    private fun decodeBase64WithValidation(input: String): ByteArray {
        // For a length of 10 the remainder is 2, and (10 + 3) / 4 * 4 gives 12, so two '=' are
        // added. A remainder of 1 cannot be valid Base64, so decoding throws in that case.
        val paddedInput = when (input.length % 4) {
            0 -> input
            else -> input.padEnd(((input.length + 3) / 4) * 4, '=')
        }

        return Base64.UrlSafe.decode(paddedInput)
    }

    /**
     * Returns the exp value of the login flow access token payload, or null when the payload
     * cannot be decoded, is not a JSON object, has no exp, or exp is not a whole number.
     */
    internal fun getFlowAccessTokenExpirationDate(): Long? {
        return try {
            // The payload extension supplies the Base64 encoded segment that is decoded below.
            val payloadBase64 = commonData.loginFlowAccessToken.payload
            val payloadBytes = decodeBase64WithValidation(payloadBase64)
            val payload = payloadBytes.decodeToString()

            val jsonElement = Json.parseToJsonElement(payload)
            // content gives the primitive as text, so both a JSON number and a quoted number reach
            // toLongOrNull, while a fractional or exponent form gives null.
            val exp = jsonElement.jsonObject["exp"]?.jsonPrimitive?.content
            exp?.toLongOrNull()

        } catch (e: Exception) {
            // Every Exception, including Base64 and JSON parse failures, turns into null instead
            // of being thrown to the caller.
            null
        }
    }

    /**
     * A null timestamp counts as not expired. Otherwise the token is expired only when the
     * timestamp is strictly before the current time.
     */
    internal fun isTokenExpired(timestamp: Long? = null): Boolean {
        // The current time is in whole seconds, since integer division drops the milliseconds, so
        // callers must pass seconds. With timestamp 1000 and now 1001 the result is true, and with
        // both 1000 it is false.
        val now: Long = Clock.System.now().toEpochMilliseconds() / 1000
        return timestamp?.let {
            it < now
        } == true
    }

    /**
     * The STB flag selects both the endpoint path and the service code that is logged as subCode,
     * which is 04 for STB and 03 otherwise.
     */
    override fun obtainMamushkaToken(
        bodyRequest: MamuskaRequest,
        isSTB: Boolean
    ): Flow<Either<String, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        val path = if (isSTB) "auth-sdk/v1/mamushka-stb" else "auth-sdk/v1/mamushka"
        val service = if (isSTB) "04" else "03"

        // The flow body comes from obtainMamushkaTokenBlock, which receives this repository
        // together with the chosen path, service code and start time. Backend errors are then
        // logged with errorCode 700 and subCode 0003, and the HTTP log level comes from
        // analyticsConfigCache.
        return flow(
            obtainMamushkaTokenBlock(
                isSTB,
                repository = this,
                log = log,
                path = path,
                service = service,
                bodyRequest = bodyRequest
            )
        ).flowOn(Dispatchers.IO)
            .interceptBEError(
                sdkInterceptor = sdkInterceptor,
                logData = obtainMamushkaTokenLogData(
                    service,
                    path,
                    date = log,
                    errorCode = "700",
                    subCode = "0003",
                )
            )
            .processHttpRequestLog(analyticsConfigCache.metricsHttpRequestLogLevel, commonData)
            .sendBELog(
                logServiceCommand,
                logExternalRequestCommand
            )
    }

    /**
     * Builds the HTTP style LogData for the mamushka call, with statusCode 21, the service code as
     * subCode and the caller's subCode in errorSubCode. It records the call as GET on the auth SDK
     * base URL, with the body as URL parameters.
     */
    private fun obtainMamushkaTokenLogData(
        service: String,
        path: String = "",
        response: HttpResponse? = null,
        errorResponse: ErrorNetwork? = null,
        body: Map<String, String> = emptyMap(),
        subCode: String = "0000",
        errorCode: String = "000",
        date: Long,
        expiredFatToken: Boolean = false,
        expirationFatToken: String = ""
    ): LogData =
        LogData(
            dateRequest = date,
            statusCode = "21",
            subCode = service,
            errorSubCode = subCode,
            errorCode = errorCode,
            payload = mapOf("Authorization" to "Bearer ${commonData.loginFlowAccessToken.safeSubstring(0, 6)}"),
            response = response,
            error = LogData.Error(
                message = errorResponse?.message,
                stackTrace = errorResponse?.stackTrace?.toString(),
                severity = "HIGH",
                origin = "LOGIN",
                expiredFatToken = expiredFatToken,
                expirationFatToken = expirationFatToken
            )
        ).setHttpData(
            baseURL = buildType.BASE_URL_AUTH_SDK,
            path = path,
            apiCallType = "GET",
            urlParameters = body
        )

    /**
     * The account id, user name and focused image id are sent as strings. A completed request
     * emits a fixed success message and no response body is read.
     */
    override fun editAccount(editAccountRequest: EditAccountRequest): Flow<Either<String, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "accountId" to editAccountRequest.accountId,
            "userName" to editAccountRequest.userName.toString(),
            "imageIdFocused" to editAccountRequest.imageIdFocused.toString()
        )

        return flow<Pair<Either<String, ErrorNetwork>, LogData>> {
            m11Client?.request(
                serviceName = "userdata",
                methodName = "setAccount",
                params = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()
            emit(Either.Success("successfully updated") to editAccountLogData(params, log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = editAccountLogData(params, log)
            ).sendLog(logSdkCommand)
    }

    private fun editAccountLogData(params: Map<String, Any>, date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "userdata",
            action = "setAccount",
            statusCode = "05",
            subCode = "02",
            payload = params,
            error = LogData.Error(severity = "HIGH", origin = "PROFILE")
        )

    /**
     * The master PIN is sent with the request, and a completed request emits a fixed message.
     */
    override fun deleteAccount(
        accountId: String,
        masterPin: String
    ): Flow<Either<String, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("accountId" to accountId, "masterPin" to masterPin)

        return flow<Pair<Either<String, ErrorNetwork>, LogData>> {
            m11Client?.request(
                serviceName = "userdata",
                methodName = "deleteAccount",
                params = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()
            emit(Either.Success("account deleted") to deleteAccountLogData(params, log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = deleteAccountLogData(params, log)
            ).sendLog(logSdkCommand)
    }

    private fun deleteAccountLogData(params: Map<String, Any>, date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "userdata",
            action = "deleteAccount",
            statusCode = "05",
            subCode = "03",
            // The PIN is kept out of the logged payload
            payload = params - "masterPin",
            error = LogData.Error(severity = "HIGH", origin = "PROFILE")
        )

    /**
     * Returns the raw decoded GetAccountResponseData without mapping it to the domain model; only
     * addAccount uses it.
     */
    private fun getAccountSdk(accountId: String): Flow<Either<GetAccountResponseData, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        val params = mapOf("accountId" to accountId)

        return flow<Pair<Either<GetAccountResponseData, ErrorNetwork>, LogData>> {
            val account = m11Client?.request(
                serviceName = "userdata",
                methodName = "getAccount",
                params = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()

            val jsonReturn = Serializer.serialize(account)
            val getAccountResponseData = json.decodeFromString<GetAccountResponseData>(jsonReturn)

            emit(Either.Success(getAccountResponseData) to accountSdkLogData(params, log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = accountSdkLogData(params, log)
            ).sendLog(logSdkCommand)
    }

    private fun accountSdkLogData(params: Map<String, String>, date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "userdata",
            action = "getAccount",
            statusCode = "05",
            subCode = "04",
            payload = params,
            error = LogData.Error(severity = "HIGH", origin = "PROFILE")
        )

    /**
     * Loads the current account first, then maps each of its results through addAccountTransform
     * to an inner flow. flatMapConcat collects these inner flows one after another, in order.
     */
    override fun addAccount(
        userName: String,
        imageFocusedId: Int
    ): Flow<Either<AddAccountResponse, ErrorNetwork>> {
        // The account that is fetched is always commonData.currentAccountId, so that id needs to
        // be set before calling this.
        return getAccountSdk(commonData.currentAccountId)
            .flatMapConcat(addAccountTransform(userName, imageFocusedId, this))
    }

    /**
     * Sends the full add account request, including secrets, to the userdata addAccount method and
     * returns the id of the new account.
     */
    internal fun addAccountCall(addAccountRequest: AddAccountRequest): Flow<Either<AddAccountResponse, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()
        val params = mapOf(
            "userName" to addAccountRequest.userName,
            "password" to addAccountRequest.password,
            "masterPin" to addAccountRequest.masterPin,
            "requiresPin" to addAccountRequest.requiresPin,
            "accountPin" to addAccountRequest.accountPin,
            "imageIdFocused" to addAccountRequest.imageIdFocused,
        )

        return flow<Pair<Either<AddAccountResponse, ErrorNetwork>, LogData>> {
            val account = m11Client?.request(
                serviceName = "userdata",
                methodName = "addAccount",
                params = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()

            val accountJsonReturn = Serializer.serialize(account)
            val accountsResponse = json.decodeFromString<AccountResponseData>(accountJsonReturn)
            // The new account id is read after the reply is mapped to the domain model with
            // commonData.
            val result = AddAccountResponse("user saved", accountsResponse.toDomain(commonData).accountId)

            emit(Either.Success(result) to addAccountLogData(params, log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = addAccountLogData(params, log)
            ).sendLog(logSdkCommand)
    }

    private fun addAccountLogData(params: Map<String, Any>, date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "userdata",
            action = "addAccount",
            statusCode = "05",
            subCode = "05",
            // Password and PINs are kept out of the logged payload
            payload = params - listOf("password", "masterPin", "accountPin"),
            error = LogData.Error(severity = "HIGH", origin = "PROFILE")
        )

    /**
     * Asks the client to run its internal onSessionRenew method without parameters, and emits true
     * when that request completes.
     */
    override fun refreshToken(): Flow<Either<Boolean, ErrorNetwork>> {
        val log = Clock.System.now().toEpochMilliseconds()

        return flow<Pair<Either<Boolean, ErrorNetwork>, LogData>> {
            m11Client?.request(
                serviceName = "internal",
                methodName = "onSessionRenew",
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to commonData.xRequestId),
                    timeoutMillis = 10000
                )
            )?.await()

            emit(Either.Success(true) to refreshTokenLogData(log))
        }.flowOn(Dispatchers.IO)
            .interceptSdkError(
                sdkInterceptor = sdkInterceptor,
                logData = refreshTokenLogData(log)
            ).sendLog(logSdkCommand)
    }

    /**
     * Uses statusCode 06, which only this renew call uses.
     */
    private fun refreshTokenLogData(date: Long): LogData =
        LogData(
            dateRequest = date,
            service = "internal",
            action = "onSessionRenew",
            statusCode = "06",
            subCode = "01",
            error = LogData.Error(severity = "HIGH", origin = "LOGIN")
        )
}
