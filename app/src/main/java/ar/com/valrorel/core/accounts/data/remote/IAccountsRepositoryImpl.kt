/*
 * Implements the accounts repository on top of the nullable M11Client SDK, plus AccountService for
 * the HTTP mamushka endpoints. Each method records a start time when it is called and returns a
 * cold Flow that sends one request and awaits it. Results are serialized by the SDK Serializer,
 * decoded with the shared json into data models, mapped to domain types and emitted as Either
 * success values. Thrown errors are left to the catch operator chained after flowOn, which gets
 * namespace, collection, args, start time and fixed category codes. Multiplatform Settings is
 * shared state: every SDK call reads x-request-id from it, and the customer, session and mamushka
 * paths write keys into it.
 */
package ar.com.valrorel.core.accounts.data.remote

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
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
import ar.com.valrorel.core.accounts.domain.mappers.toData
import ar.com.valrorel.core.accounts.domain.models.AccountsResponse
import ar.com.valrorel.core.accounts.domain.models.AddAccountRequest
import ar.com.valrorel.core.accounts.domain.models.AddAccountResponse
import ar.com.valrorel.core.accounts.domain.models.CustomerResponse
import ar.com.valrorel.core.accounts.domain.models.EditAccountRequest
import ar.com.valrorel.core.accounts.domain.models.MamuskaRequest
import ar.com.valrorel.core.accounts.domain.models.SessionResponse
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildXRequestID
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.common.utils.getPayload
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.safeSubstring
import ar.com.valrorel.core.common.utils.toMap
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.domain.catchBEErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.RequestOptions
import com.vallenex.m11.client.sdk.Serializer
import com.russhwolf.settings.Settings
import io.ktor.client.call.body
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The logger and sdkInterceptor are handed to every catch operator, and obtainMamushkaToken also
 * calls the logger directly on a non-success status; a null m11Client makes each request
 * expression evaluate to null instead of sending anything.
 */
@Suppress("FunctionName", "LocalVariableName", "ClassName")
class IAccountsRepositoryImpl(
    private val accountService: AccountService,
    private val m11Client: M11Client?,
    private val logger: LoggerInterface,
    private val sdkInterceptor: SdkInterceptor
) : IAccountsRepository {

    /**
     * Emits the client/device result as a ClientDeviceEntity, logged under codes 04/01; unlike the
     * other methods it runs upstream on Dispatchers.IO.
     */
    override fun getClientDevice(): Flow<Either<ClientDeviceEntity, ErrorNetwork>> {
        // Captured when the method is called, not when the flow is collected, so the logged
        // latency includes any delay before collection.
        val startTime = Clock.System.now()
        return flow {
            // The x-request-id default comes from buildXRequestID only when the key is absent, and
            // that generated value is not written back to Settings.
            val response = m11Client?.request(
                namespace = "client",
                collection = "device",
                args = null,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString("x-request-id", buildXRequestID()))),
                    10000L
                )
            )?.await()

            // The SDK result is turned into a JSON string and decoded again, so a field mismatch
            // throws inside the flow and reaches the catch operator.
            val clientDeviceResponse = json.decodeFromString<ClientDeviceResponse>(Serializer.serialize(response))
            emit(Either.success(clientDeviceResponse.toClientDeviceEntity()))
        }.flowOn(Dispatchers.IO).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "client",
            "device",
            null,
            startTime,
            "HIGH",
            "LOGIN",
            "04",
            "01"
        )
    }

    /**
     * Lists the profiles of the user as domain AccountsResponse items; this request passes only
     * headers in RequestOptions, without the 10000L value the other calls give.
     */
    override fun obtainInfoAccounts(): Flow<Either<List<AccountsResponse>, ErrorNetwork>> {
        val startTime = Clock.System.now()
        return flow {

            val response = m11Client?.request(
                namespace = "userdata",
                collection = "listAccounts",
                args = null,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString(
                        "x-request-id",
                        buildXRequestID()
                    )))
                )
            )?.await()

            // An empty JSON array decodes to an empty list and is emitted as a successful empty
            // result.
            val accountsResponseData = json.decodeFromString<List<AccountResponseData>>(Serializer.serialize(response))
            emit(Either.success(accountsResponseData.map { it.toDomain() }))
        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "userdata",
            "listAccounts",
            null,
            startTime,
            "HIGH",
            "LOGIN",
            "05",
            "01"
        )
    }

    /**
     * Loads the customer, caches pack, region and parental control data in Settings, then emits
     * the domain customer built for the given platform.
     */
    override fun obtainInfoCustomer(
        sdkPlatform: SDKPlatform,
        reload: Boolean
    ): Flow<Either<CustomerResponse, ErrorNetwork>> {

        val startTime = Clock.System.now()
        // The same map is sent as request args and passed to the catch operator, so the reload
        // flag appears in error logs.
        val params = buildMap {
            put("reload", reload)
        }

        return flow {
            val response = m11Client?.request(
                "client",
                "customer",
                args = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString(
                        "x-request-id",
                        buildXRequestID()
                    ))),
                    10000L
                )
            )?.await()

            val customerResponseData = json.decodeFromString<CustomerResponseData>(
                Serializer.serialize(response)
            )

            // Collects the id of each subscribed package as a string; map is used only for its
            // side effect and its result is dropped.
            val packIds = mutableListOf<String>()
            customerResponseData.toDomain(sdkPlatform).subscribedPackages.map {
                packIds.add(
                    it.id.toString(),
                )
            }

            // Later reads of these keys see only the last customer loaded, because each put
            // overwrites the previous value.
            Settings().apply {
                // The list text loses its brackets, so packs printed as [a, b] are stored as "a,
                // b" and an empty list is stored as "".
                putString(
                    "PACKS",
                    customerResponseData.toDomain(sdkPlatform).packs.toString().removeSurrounding(prefix = "[", suffix = "]")
                )
                // Same conversion as PACKS: ids 12 and 40 become "[12, 40]" and are stored as "12,
                // 40".
                putString(
                    "PACKS_IDS",
                    packIds.toString().removeSurrounding(prefix = "[", suffix = "]")
                )
                // A missing customer id is stored as "" rather than leaving an older id in place.
                putString(
                    "CUSTOMER_ID",
                    customerResponseData.id ?: ""
                )
                // The timestamp is set only on the first load, when it is still 0, or on an
                // explicit reload; a plain reload=false call keeps the earlier value. It is in
                // epoch seconds from the method call time.
                if (getLong("PACKS_DOWNLOAD_TIMESTAMP", 0) == 0L || reload) {
                    putLong("PACKS_DOWNLOAD_TIMESTAMP", startTime.epochSeconds)
                }
                putBoolean(
                    "parentalControl",
                    customerResponseData.parentalControlOn ?: false
                )
                // An absent localization id is looked up as "", so the country string for that
                // case comes from getCountryString.
                putString(
                    "countryNameAccountRegion",
                    LocalizationInfo.Country.getCountryString(customerResponseData.localizationInfo?.id ?: "")
                )
                putString(
                    "regionName",
                    customerResponseData.localizationInfo?.name ?: ""
                )
            }

            emit(
                Either.success(customerResponseData.toDomain(sdkPlatform))
            )

        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "client",
            "customer",
            params,
            startTime,
            "HIGH",
            "LOGIN",
            "04",
            "02"
        )
    }

    /**
     * Fetches one account by id from client/account and emits its domain form, logging failures
     * under codes 04/03.
     */
    override fun getAccount(accountId: String): Flow<Either<AccountsResponse, ErrorNetwork>> {

        val startTime = Clock.System.now()
        // Sent as request args and also passed to the catch operator for logging.
        val params = buildMap {
            put("accountId", accountId)
        }

        return flow {

            val response = m11Client?.request(
                "client",
                "account",
                args = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString(
                        key = "x-request-id", defaultValue = buildXRequestID()
                    ))),
                    10000L
                )
            )?.await()

            val accountResponseData = json.decodeFromString<AccountResponseData>(Serializer.serialize(response))
            emit(
                Either.success(accountResponseData.toDomain())
            )
        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "client",
            "account",
            params,
            startTime,
            "HIGH",
            "LOGIN",
            "04",
            "03"
        )
    }

    /**
     * Loads the session, stores its device details in Settings and emits the domain session.
     */
    override fun obtainInfoSession(): Flow<Either<SessionResponse, ErrorNetwork>> {

        val startTime = Clock.System.now()

        return flow {
            val response = m11Client?.request(
                "client",
                "session",
                args = null,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString("x-request-id", buildXRequestID()))),
                    10000L
                )
            )?.await()

            val sessionResponseData = json.decodeFromString<SessionResponseData>(
                Serializer.serialize(response)
            )
            Settings().apply {
                // When deviceInfo is null nothing is written, so values from an earlier session
                // stay in Settings.
                sessionResponseData.deviceInfo?.let {
                    // Each null device field is stored as "" so readers never get a stale value
                    // for that key once deviceInfo is present.
                    putString(
                        "deviceBrand",
                        it.deviceBrand ?: ""
                    )
                    putString(
                        "deviceModel",
                        it.deviceModel ?: ""
                    )
                    putString(
                        "deviceName",
                        it.deviceName ?: ""
                    )
                    putString(
                        "deviceOS",
                        it.deviceOs ?: ""
                    )
                    putString(
                        "deviceType",
                        it.deviceType ?: ""
                    )
                }
            }
            emit(
                Either.success(sessionResponseData.toDomain())
            )
        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "client",
            "session",
            null,
            startTime,
            "HIGH",
            "LOGIN",
            "04",
            "04"
        )
    }

    /**
     * Stores the mamushka token locally and patches it into system/mamushka, emitting true once
     * the request completes.
     */
    fun saveMamushkaToken(token: String): Flow<Either<Boolean, ErrorNetwork>> {
        val startTime = Clock.System.now()
        val params = mapOf(
            "patch" to mapOf(
                "token" to token
            )
        )

        return flow {
            // The token is saved before the request, so it stays in Settings even when the patch
            // request fails.
            Settings().let {
                it.putString("token_mamushka", token)
            }

            // No RequestOptions are passed here, so this call carries no x-request-id header; the
            // catch operator also gets null args, keeping the token out of its log.
            m11Client?.request(
                "system",
                "mamushka",
                args = params,
            )?.await()

            emit(Either.Success(true))
        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "system",
            "mamushka",
            null,
            startTime,
            "HIGH",
            "LOGIN",
            "21",
            "01"
        )
    }

    /**
     * Pads a Base64 URL-safe string to a multiple of four characters before decoding, since the
     * decoder rejects unpadded input.
     */
    @OptIn(ExperimentalEncodingApi::class)
    private fun decodeBase64WithValidation(input: String): ByteArray {
        // Asegurarse de que la entrada tenga un padding adecuado
        val paddedInput = if (input.length % 4 != 0) {
            // Length 10 gives 10 % 4 = 2, then (4 - 2) % 4 = 2, so two '=' are appended; length 9
            // would get three, which still fails to decode and throws.
            val paddingNeeded = (4 - input.length % 4) % 4
            input.padEnd(input.length + paddingNeeded, '=')
        } else {
            input
        }

        // Uses the URL-safe alphabet with '-' and '_' in place of '+' and '/'.
        return Base64.UrlSafe.decode(paddedInput)
    }

    /**
     * Reads the exp claim of the stored FLOW_ACCESS_TOKEN, returning null for any failure along
     * the way.
     */
    @OptIn(ExperimentalEncodingApi::class)
    private fun getFlowAccessTokenExpirationDate(): Long? {
        return try {
            val token = Settings().getString("FLOW_ACCESS_TOKEN", "")
            // An empty or malformed token makes getPayload, the Base64 decoding or the JSON
            // parsing throw, and the catch below turns that into null.
            val payload = token.getPayload()
            val decodedPayload = decodeBase64WithValidation(payload).decodeToString()
            val jsonParsed = Json.parseToJsonElement(decodedPayload).jsonObject
            // exp is read as primitive text and parsed as Long, so a non-numeric value also yields
            // null.
            val exp: Long? = jsonParsed["exp"]?.jsonPrimitive?.content?.toLongOrNull()
            exp
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Treats an unknown expiry as not expired and compares against the current time in whole epoch
     * seconds.
     */
    @OptIn(ExperimentalEncodingApi::class)
    private fun isTokenExpired(timestamp: Long? = null): Boolean {
        // Milliseconds divided by 1000 truncate, so now = 1000.9 s is compared as 1000; with exp =
        // 1000 the token counts as not expired, and with exp = 999 it counts as expired.
        val currentTimestamp = Clock.System.now().toEpochMilliseconds() / 1000
        if (timestamp == null) {
            return false
        } else if (timestamp < currentTimestamp) {
            return true
        }
        return false
    }

    /**
     * Requests a mamushka token over HTTP, saves it through saveMamushkaToken and emits it, or
     * logs and emits an error built from the status code.
     */
    override fun obtainMamushkaToken(
        bodyRequest: MamuskaRequest,
        isSTB: Boolean
    ): Flow<Either<String, ErrorNetwork>> {

        val startTime = Clock.System.now()
        // The STB flag selects both the endpoint path used in the backend error log and the code
        // 04 or 03 used for error codes and as the installation code.
        val customPath: String = if (isSTB) "auth-sdk/v1/mamushka-stb" else "auth-sdk/v1/mamushka"
        val collection = if (isSTB) "04" else "03"

        return flow {

            val response = if (isSTB) {
                accountService.getMamushkaTokenSTB(bodyRequest.toData())
            } else {
                accountService.getMamushkaToken(bodyRequest.toData())
            }

            // Only a 2xx status takes the token path; any other status is turned into a Fail value
            // instead of throwing.
            if (response.status.isSuccess()) {
                val tokenMap = response.body<Map<String, String>>()
                // A success body without token_mamushka ends the flow with no emission, so a
                // caller using firstOrNull gets null.
                val token = tokenMap["token_mamushka"] ?: return@flow
                // firstOrNull collects only the first item of the save flow and cancels it; that
                // result is ignored, so emitting the token does not depend on it.
                saveMamushkaToken(token).firstOrNull()
                emit(Either.Success(token))
            } else {
                // An empty body would fail to decode, so a default ErrorNetwork is used in that
                // case.
                var errorBody =
                    if (response.bodyAsText().isNotEmpty()) response.body<ErrorNetwork>() else ErrorNetwork()

                val statusCode = response.status.value.toString()
                // For a 401 on the non-STB path this calls createErrorCode with codNamespace "03"
                // and codError "401".
                errorBody.error = createErrorCode(codNamespace = collection, codError = statusCode)
                errorBody.statusCode = statusCode

                // Get request body as MutableMap<String, String>
                val requestBody: MutableMap<String, String> = json.encodeToJsonElement(bodyRequest).toMap().toMutableMap()
                val decodedToken = requestBody["token"].toString().getPayload()
                val decodedDeviceToken = requestBody["deviceToken"].toString().getPayload()
                requestBody["token"] = decodedToken
                requestBody["deviceToken"] = decodedDeviceToken

                // Only the first six characters of the stored access token are put in the logged
                // header.
                val headers =
                    mapOf("Authorization" to "Bearer ${Settings().getString("FLOW_ACCESS_TOKEN", "").safeSubstring(0, 6)}")

                val exp = getFlowAccessTokenExpirationDate()
                val isExpired: Boolean = isTokenExpired(exp)
                // This text is what the log shows as the expiration when exp could not be read.
                val expirationDate = exp?.toString() ?: "Token expiration not defined"

                // Get endpoint response errors
                logger.sendLogs(
                    performance = Performance.createPerformance(startTime),
                    input = ApiInput(
                        host = response.request.url.host,
                        url = response.request.url.toString(),
                        body = requestBody,
                        headers = headers,
                    ),
                    output = ApiOutput(
                        payload = response.bodyAsText(),
                        statusCode = response.status.value,
                    ),
                    errors = Errors(
                        errorCode = statusCode,
                        errorName = response.status.value.toString(),
                        errorMessage = errorBody.message,
                        level = "HIGH",
                        type = "LOGIN"
                    ).apply {
                        // Expiry details are attached only for a 401 on the non-STB path;
                        // expiredFatToken stays unset when exp is unknown, while
                        // expirationFatToken always gets the text.
                        if (statusCode == "401" && !isSTB) {
                            if (exp != null) {
                                expiredFatToken = isExpired
                            }
                            expirationFatToken = expirationDate
                        }
                    }
                )
                // The failure is emitted as a value, so the backend catch operator below only
                // handles exceptions such as network or decoding errors.
                emit(Either.Fail(errorBody))

            }
        }.flowOn(Dispatchers.Unconfined).catchBEErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            buildType.BASE_URL_AUTH_SDK,
            "https://" + buildType.BASE_URL_AUTH_SDK + "/" + customPath,
            customPath,
            mapOf("Authorization" to "Bearer ${Settings().getString("FLOW_ACCESS_TOKEN", "").safeSubstring(0, 6)}"),
            requestBody = json.encodeToJsonElement(bodyRequest).toMap(),
            date = startTime,
            severity = "HIGH",
            category = "LOGIN",
            installationCode = collection,
            portId = "0003",
            latencyRange = "700"
        )

    }

    /**
     * Sends profile edits to userdata/setAccount and emits a fixed message; the SDK response is
     * not read.
     */
    override fun editAccount(
        editAccountRequest: EditAccountRequest?
    ): Flow<Either<String, ErrorNetwork>> {

        val startTime = Clock.System.now()
        // With a null request, accountId becomes "" via orEmpty, but userName and imageIdFocused
        // become the text "null" because toString is called on the null.
        val params = mapOf(
            "accountId" to editAccountRequest?.accountId.orEmpty(),
            "userName" to editAccountRequest?.userName.toString(),
            "imageIdFocused" to editAccountRequest?.imageIdFocused.toString(),
        )

        return flow {

            m11Client?.request(
                "userdata",
                "setAccount",
                args = params,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString("x-request-id", buildXRequestID()))),
                    10000L
                )
            )?.await()
            emit(
                Either.Success("successfully updated")
            )

        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "userdata",
            "setAccount",
            params,
            startTime,
            "HIGH",
            "PROFILE",
            "05",
            "02"

        )
    }

    /**
     * Deletes a profile through userdata/deleteAccount and emits a fixed message once the request
     * completes.
     */
    override fun deleteAccount(
        accountId: String,
        masterPin: String
    ): Flow<Either<String, ErrorNetwork>> {
        val startTime = Clock.System.now()
        // The logged params keep accountId as the given string, while the request sends it as an
        // Int.
        val params = mapOf(
            "accountId" to accountId,
            "masterPin" to masterPin,
        )
        return flow {
            // accountId.toInt() throws for non-numeric text such as "a1"; that happens inside the
            // flow, so the catch operator handles it and the request is never sent.
            m11Client?.request(
                "userdata",
                "deleteAccount",
                mapOf(
                    "accountId" to accountId.toInt(),
                    "masterPin" to masterPin
                ),
                RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString("x-request-id", buildXRequestID()))),
                    10000L
                )
            )?.await()
            emit(
                Either.Success("account deleted")
            )

        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "userdata",
            "deleteAccount",
            params,
            startTime,
            "HIGH",
            "PROFILE",
            "05",
            "03"

        )
    }

    /**
     * Fetches the stored data of one account, including password and PIN fields, and emits the raw
     * data model without mapping it; addAccount depends on this.
     */
    private fun getAccountSdk(accountId: String): Flow<Either<GetAccountResponseData, ErrorNetwork>> {

        val startTime = Clock.System.now()
        val params = buildMap {
            put("accountId", accountId)
        }

        return flow {

            val response = m11Client?.request(
                "userdata",
                "getAccount",
                mapOf(
                    "accountId" to accountId
                ),
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString("x-request-id", buildXRequestID()))),
                    10000L
                )
            )?.await()

            // The decoded GetAccountResponseData is emitted as is, so addAccount reads its fields
            // directly.
            val getAccountResponse = json.decodeFromString<GetAccountResponseData>(Serializer.serialize(response))
            emit(
                Either.Success(getAccountResponse)
            )

        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "userdata",
            "getAccount",
            params,
            startTime,
            "HIGH",
            "PROFILE",
            "05",
            "04"
        )
    }

    /**
     * Creates a new profile with the given name and image id, copying credentials from the current
     * account, and emits the new account id.
     */
    override fun addAccount(
        userName: String,
        imageFocusedId: Int
    ): Flow<Either<AddAccountResponse, ErrorNetwork>> {
        val startTime = Clock.System.now()
        var params: Map<String, String> = mapOf()
        return flow {

            // The new account reuses the password and PIN data of the account stored under
            // "currentAccountId". If that id is missing, "" is sent. If the lookup fails, its
            // error is emitted and addAccount is not sent.
            var lookupError: ErrorNetwork? = null
            // firstOrNull returns null when the lookup flow ends without emitting, and that case
            // also takes the run branch and emits a default ErrorNetwork.
            val accountDetails = getAccountSdk(Settings().getString("currentAccountId", ""))
                .firstOrNull()
                ?.fold({ responseSuccess ->
                    AddAccountRequest(
                        userName,
                        imageFocusedId.toString(),
                        responseSuccess.password,
                        responseSuccess.accountPin,
                        responseSuccess.requiresPin,
                        responseSuccess.pin
                    )
                }, {
                    // The failure is kept outside the fold so the run block can emit it after the
                    // elvis falls through.
                    lookupError = it
                    null
                }) ?: run {
                    emit(Either.Fail(lookupError ?: ErrorNetwork()))
                    // Returning from the flow here keeps addAccount from being sent without
                    // credentials.
                    return@flow
                }

            params = mapOf(
                "userName" to accountDetails?.userName.toString(),
                "password" to accountDetails?.password.toString(),
                "masterPin" to accountDetails?.masterPin.toString(),
                "requiresPin" to accountDetails?.requiresPin.toString(),
                "accountPin" to accountDetails?.accountPin.toString(),
                "imageIdFocused" to accountDetails?.imageIdFocused.toString()
            )


            // The SDK receives the typed values, unlike params, which holds their string forms.
            val response = m11Client?.request(
                "userdata",
                "addAccount",
                mapOf(
                    "userName" to accountDetails?.userName,
                    "password" to accountDetails?.password,
                    "masterPin" to accountDetails?.masterPin,
                    "requiresPin" to accountDetails?.requiresPin,
                    "accountPin" to accountDetails?.accountPin,
                    "imageIdFocused" to accountDetails?.imageIdFocused
                ) as Map<String, Any>,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString("x-request-id", buildXRequestID()))),
                    10000L
                )
            )?.await()

            // Only the account id of the decoded response goes into the emitted
            // AddAccountResponse, next to a fixed message.
            val accountResponseData = json.decodeFromString<AccountResponseData>(Serializer.serialize(response))

            emit(
                Either.Success(
                    AddAccountResponse(
                        message = "user saved",
                        accountId = accountResponseData.toDomain().accountId
                    )
                )
            )
        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "userdata",
            "addAccount",
            params,
            startTime,
            "HIGH",
            "PROFILE",
            "05",
            "05"
        )
    }

    /**
     * Asks the SDK to renew the session through internal/onSessionRenew and emits true once the
     * call completes, ignoring its response.
     */
    override fun refreshToken(): Flow<Either<Boolean, ErrorNetwork>> {

        val startTime = Clock.System.now()
        return flow {

            // Any exception from the renew call is handled by the catch operator, so no true value
            // is emitted when it fails.
            m11Client?.request(
                "internal",
                "onSessionRenew",
                args = null,
                requestOptions = RequestOptions(
                    headers = mapOf("x-request-id" to (Settings().getString("x-request-id", buildXRequestID()))),
                    10000L
                )
            )?.await()

            emit(
                Either.Success(
                    true
                )
            )

        }.flowOn(Dispatchers.Unconfined).catchSDKErrorAndSendLogWithInterceptor(
            sdkInterceptor,
            logger,
            "internal",
            "onSessionRenew",
            null,
            startTime,
            "HIGH",
            "LOGIN",
            "06",
            "01"
        )
    }

}
