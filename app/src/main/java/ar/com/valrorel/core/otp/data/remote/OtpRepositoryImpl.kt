/*
 * OtpRepositoryImpl sends one-time codes and validates them over HTTP, returning each outcome as a
 * success body or an ErrorNetwork. Each public method captures a timestamp and request parameters,
 * then builds a cold flow. That flow calls OtpService and emits a pair of the result and a LogData
 * record made by the matching private builder. The flow runs on Dispatchers.IO and passes through
 * interceptBEError, processHttpRequestLog and sendBELog, which take these pairs and yield the
 * declared flow of Either results. Send calls use "10" as both the error collection and the log
 * mainFlow; validate calls use "11" for both.
 */
package ar.com.valrorel.core.otp.data.remote

import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.utils.processHttpRequestLog
import ar.com.valrorel.analytics.utils.sendBELog
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.createErrorCode
import ar.com.valrorel.core.otp.data.remote.api.OtpService
import ar.com.valrorel.core.otp.data.remote.models.SendCodeRequest
import ar.com.valrorel.core.otp.data.remote.models.SendCodeResponse
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeRequest
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeResponse
import ar.com.valrorel.core.otp.domain.IOtpRepository
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.interceptBEError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.Clock

class OtpRepositoryImpl(
    private val otpService: OtpService,
    private val interceptor: SdkInterceptor,
    private val analyticsConfigCache: AnalyticsConfigCache,
    private val commonData: ICommonDataRepository,
    private val logCommand: ILogCommand,
    private val logExternalRequestCommand: ILogCommand
) : IOtpRepository {

    /**
     * The timestamp and params are computed when sendCode is called, not when the flow is
     * collected, so a late collection still logs the call time. params holds retailSDK only when
     * it is true and is otherwise empty.
     */
    override fun sendCode (request: SendCodeRequest): Flow<Either<SendCodeResponse, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = if (request.retailSDK) {
            mapOf("retailSDK" to "true")
        } else {
            emptyMap()
        }
        // Nothing is requested until the flow is collected, and each new collection sends the
        // request again.
        return flow {
            val httpResponse = otpService.sendCode(request)
            // Any 2xx status is parsed as SendCodeResponse; every other status, including
            // redirects and 5xx, goes to the error branch.
            if (httpResponse.status.isSuccess()) {
                val response = httpResponse.body<SendCodeResponse>()
                sendCodeLogData(params, date, httpResponse).also {
                    emit(Pair(Either.Success(response), it))
                }
            } else {
                var response: ErrorNetwork? = null
                val rawResponse = httpResponse.bodyAsText()
                // An empty error body falls back to a default ErrorNetwork
                if (rawResponse.isEmpty()) {
                    response = ErrorNetwork()
                } else {
                    response = httpResponse.body<ErrorNetwork>()
                }

                // The numeric status becomes text, so a 404 yields "404". It is stored on the
                // error and combined with collection "10" to form its error code.
                val statusCode = httpResponse.status.value.toString()
                // This overwrites any error field that came from the server body.
                response.error = createErrorCode(codCollection = "10", codError = statusCode)
                response.statusCode = statusCode
                // The server message is passed to the log; if it is null, the builder stores an
                // empty string.
                sendCodeLogData(params, date, httpResponse, response.message).also {
                    emit(Pair(Either.Fail(response), it))
                }
            }
        }.flowOn(Dispatchers.IO).interceptBEError(
            interceptor, sendCodeLogData(params, date)
        ).processHttpRequestLog(
            logLevel = analyticsConfigCache.metricsHttpRequestLogLevel,
            commonDataRepository = commonData
        ).sendBELog(
            logCommand, logExternalRequestCommand
        )
    }

    /**
     * The defaults for response and message cover the pre-request record given to
     * interceptBEError. The fields mainFlow "10", currentFlow "0003" and code "700" tie the log to
     * the send step.
     */
    private fun sendCodeLogData(
        params: Map<String, Comparable<*>>,
        date: Long,
        response: HttpResponse? = null,
        message: String? = ""
    ): LogData {
        val extraData = mapOf("module" to "loginOtp")
        val error = LogData.Error(
            message = message ?: "",
            level = "HIGH",
            flow = "LOGIN"
        )
        return LogData(
            date = date,
            params = params,
            mainFlow = "10",
            currentFlow = "0003",
            code = "700",
            response = response,
            error = error,
            extraData = extraData
        ).setHttpData(
            buildType.BASE_URL_AUTH_OTP,
            "auth-daima/v1/provision/sendCode",
            "POST"
        )
    }

    /**
     * validateCode follows the same steps as sendCode: timestamp and params taken at call time, a
     * cold flow, and the same operator chain. It parses ValidateCodeResponse on success.
     */
    override fun validateCode (request: ValidateCodeRequest): Flow<Either<ValidateCodeResponse, ErrorNetwork>> {
        val date = Clock.System.now().toEpochMilliseconds()
        val params = if (request.retailSDK) {
            mapOf("retailSDK" to "true")
        } else {
            emptyMap()
        }
        return flow {
            val httpResponse = otpService.validateCode(request)
            if (httpResponse.status.isSuccess()) {
                val response = httpResponse.body<ValidateCodeResponse>()
                validateCodeLogData(params, date, httpResponse).also {
                    emit(Pair(Either.Success(response), it))
                }
            } else {
                var response: ErrorNetwork? = null
                val rawResponse = httpResponse.bodyAsText()
                // An empty error body falls back to a default ErrorNetwork
                if (rawResponse.isEmpty()) {
                    response = ErrorNetwork()
                } else {
                    response = httpResponse.body<ErrorNetwork>()
                }

                // For example, a 401 becomes "401" and is combined with collection "11", keeping
                // validate errors separate from send errors.
                val statusCode = httpResponse.status.value.toString()
                response.error = createErrorCode(codCollection = "11", codError = statusCode)
                response.statusCode = statusCode
                validateCodeLogData(params, date, httpResponse, response.message).also {
                    emit(Pair(Either.Fail(response), it))
                }
            }
        }.flowOn(Dispatchers.IO).interceptBEError(
            interceptor, validateCodeLogData(params, date)
        ).processHttpRequestLog(
            logLevel = analyticsConfigCache.metricsHttpRequestLogLevel,
            commonDataRepository = commonData
        ).sendBELog(
            logCommand, logExternalRequestCommand
        )
    }

    /**
     * This builder differs from sendCodeLogData only in mainFlow "11" and the validateCode path.
     * Changes to shared fields such as level or module must be made in both builders.
     */
    private fun validateCodeLogData(
        params: Map<String, Comparable<*>>,
        date: Long,
        response: HttpResponse? = null,
        message: String? = ""
    ): LogData {
        val extraData = mapOf("module" to "loginOtp")
        val error = LogData.Error(
            message = message ?: "",
            level = "HIGH",
            flow = "LOGIN"
        )
        return LogData(
            date = date,
            params = params,
            mainFlow = "11",
            currentFlow = "0003",
            code = "700",
            response = response,
            error = error,
            extraData = extraData
        ).setHttpData(
            buildType.BASE_URL_AUTH_OTP,
            "auth-daima/v1/provision/validateCode",
            "POST"
        )
    }
}
