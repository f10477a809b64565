/*
 * Requests a token from the accounts service and emits at most one pair of result and log data to
 * the supplied collector. A set-top box on the M11 platform makes no request and emits a fixed
 * success. Every other case calls either the STB endpoint or the regular endpoint. On success the
 * token is saved before it is emitted. On failure the error is given a code, a status, a masked
 * copy of the request and a trace, and the log data records whether a 401 came with an expired
 * access token.
 */
package ar.com.valrorel.core.accounts.data

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.StackTrace
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.core.accounts.domain.mappers.toData
import ar.com.valrorel.core.accounts.domain.models.MamuskaRequest
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.common.utils.getPayload
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.safeSubstring
import ar.com.valrorel.core.common.utils.toMap
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.fullPath
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement

/**
 * Holds one request's inputs: collection feeds the error code and the log data, path is logged as
 * the event, and date is passed as startTime to every log call.
 */
class ObtainMamushkaTokenFlow(
    private val isSTB: Boolean,
    private val repository: AccountsRepositoryImpl,
    private val collection: String,
    private val path: String,
    private val date: Long,
    private val bodyRequest: MamuskaRequest
) {

    suspend fun collectToken(collector: FlowCollector<Pair<Either<String, ErrorNetwork>, LogData>>) {
        // No request is made here, so the log data gets a null response.
        if (isSTB && (repository.getDefaultSDKPlatformUseCase() == SDKPlatform.M11)) {
            val response: Either<String, ErrorNetwork> = Either.Success("Success")
            val metric = repository.obtainMamushkaTokenLogData(
                collection = collection,
                event = path,
                response = null,
                startTime = date
            )
            collector.emit(response to metric)
        } else {
            val response =
                if (isSTB) repository.accountService.getMamushkaTokenSTB(
                    bodyRequest.toData()
                )
                else {
                    repository.accountService.getMamushkaToken(bodyRequest.toData())
                }
            if (response.status.isSuccess()) {
                val restBody: Map<String, String> = response.body()
                // If the body has no "token_mamushka" key, the method returns without emitting or
                // saving anything.
                val token = restBody["token_mamushka"] ?: return
                // Waits for the first value of the save flow, so the token is stored before any
                // collector receives it.
                repository.saveMamushkaToken(token).firstOrNull()
                val responseEither: Either<String, ErrorNetwork> = Either.Success(token)
                val metric = repository.obtainMamushkaTokenLogData(
                    collection = collection,
                    event = path,
                    startTime = date,
                    response = response
                )
                collector.emit(responseEither to metric)
            } else {
                // An empty error body cannot be deserialized, so the default ErrorNetwork is kept;
                // for example, a 500 with no body still gets its error code and status below.
                var responseBody = ErrorNetwork()
                if (response.bodyAsText().isNotEmpty()) {
                    responseBody = response.body()
                }
                val statusCode = response.status.value.toString()
                responseBody.error = createErrorCode(
                    collection = collection,
                    statusCode = statusCode
                )
                responseBody.statusCode = statusCode
                // The request is turned into a mutable map so its token fields can be replaced
                // with masked payloads before it is logged.
                val jsonRequestBody =
                    json.encodeToJsonElement(bodyRequest).toMap().toMutableMap()
                // Sensitive request values are masked before being logged
                jsonRequestBody["token"] = getPayload(jsonRequestBody["token"].toString())
                jsonRequestBody["deviceToken"] =
                    getPayload(jsonRequestBody["deviceToken"].toString())
                repository.run {
                    // Any exception while encoding or reading the body leaves the trace null, and
                    // the failure is still emitted.
                    val stackTrace: JsonElement? =  try {
                        // The error message is the response text with double quotes and four-space
                        // runs removed, cut to its first 500 characters.
                        json.encodeToJsonElement(
                            StackTrace(
                                request = ApiInput(
                                    baseUrl = "http://${response.request.url.host}",
                                    url = "${response.request.url}",
                                    endpoint = response.request.url.fullPath,
                                    body = jsonRequestBody
                                ),
                                endpointName = response.request.url.toString(),
                                errorMessage = response.bodyAsText().replace("\"", "")
                                    .replace("    ", "").safeSubstring(0, 500)
                            )
                        )
                    } catch (ex: Exception) {
                        null
                    }
                    // The copy keeps the error and status set above and attaches the trace.
                    val errorNetworkResponse =
                        responseBody.copy(
                            element = stackTrace
                        )
                    // The expiration date is read from the repository inside run; null makes
                    // expires a fixed message.
                    val expirationDate = flowAccessTokenExpirationDate
                    val isTokenExpired = isTokenExpired(expirationDate)
                    val expires = expirationDate?.toString() ?: "Token expiration not defined"
                    val errorApiDetail =
                        Either.Fail<ErrorNetwork>(data = errorNetworkResponse)
                    val requestBodyToLog =
                        json.encodeToJsonElement(jsonRequestBody).toMap()
                    // isTokenExpired is true only for a 401 on a non-STB client with a known,
                    // expired date, so a 401 on an STB is false. isTokenExpiredResponse holds the
                    // expiry text only for a 401 and is empty otherwise.
                    val metric = obtainMamushkaTokenLogData(
                        collection = collection,
                        event = path,
                        response = response,
                        errorNetwork = errorNetworkResponse,
                        requestBody = requestBodyToLog,
                        statusCode = statusCode,
                        startTime = date,
                        isTokenExpired = response.status.value.toString() == "401" && !isSTB && expirationDate != null && isTokenExpired,
                        isTokenExpiredResponse = if (response.status.value.toString() == "401") expires else ""
                    )
                    // Emits a Fail that carries the error with its trace, together with the
                    // failure log data.
                    collector.emit(errorApiDetail to metric)
                }
            }
        }
    }
}
