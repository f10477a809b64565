package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.createErrorCode

import com.vallenex.m11.client.sdk.ResponseError
import com.vallenex.m11.client.sdk.TimeoutError

import io.ktor.client.plugins.ResponseException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.datetime.Instant

/** Status code given to an SDK call that timed out. */
const val SDK_TIMEOUT_ERROR = "701"

/**
 * The ErrorNetwork of a failed call: the server's status (or 701 on a timeout, "000" with no
 * reply) and error code "<operation><interface><status><subCode>"; a call made before the SDK was
 * initialized keeps that message, which the SdkInterceptor treats as a refresh.
 */
fun Throwable.buildError(
    codOperation: String = "00",
    codInterface: String = "00",
    subCode: String = "00",
    codError: String? = null
): ErrorNetwork {
    val reply = (this as? ResponseError)?.response
    val status = codError
        ?: if (this is TimeoutError) SDK_TIMEOUT_ERROR else null
        ?: (reply?.get("status") as? Number)?.toInt()?.takeIf { it > 0 }?.toString()
        ?: (this as? ResponseException)?.response?.status?.value?.toString()
        ?: "000"
    val body = reply?.get("body")
    return ErrorNetwork(
        error = createErrorCode(codOperation, codInterface, status, subCode),
        statusMessage = message.orEmpty(),
        statusCode = status,
        message = ((body as? Map<*, *>)?.get("message") ?: (body as? Map<*, *>)?.get("errorMessage"))?.toString().orEmpty(),
        body = body?.toString().orEmpty(),
        mnUrl = reply?.get("url") as? String ?: "",
        throwable = this
    )
}

/**
 * Turns a failed SDK call into a failed result carrying its ErrorNetwork (and the log of it), after
 * the [interceptor] has seen the error: a 401/403 logs the user out (unless [avoidLogout]), a 444
 * migrates, "SDK is not initialized" refreshes.
 */
fun <T> Flow<Pair<Either<T, ErrorNetwork>, LogData>>.interceptSdkError(
    interceptor: SdkInterceptor,
    logData: LogData,
    avoidLogout: Boolean = false
): Flow<Pair<Either<T, ErrorNetwork>, LogData>> = catch { cause ->
    val errorNetwork = cause.buildError(
        codOperation = logData.safeCodNameSpace(),
        codInterface = logData.safeCodCollection(),
        subCode = logData.safeSubCode()
    )
    interceptor.updateInterceptorState(errorNetwork, { _, error ->
        emit(Either.fail(error) to logData.copy(errorNetwork = error, throwable = cause.toString(), statusCode = error.statusCode.toIntOrNull()))
    }, avoidLogout)
}

/** [interceptSdkError] for backend (HTTP) calls. */
fun <T> Flow<Pair<Either<T, ErrorNetwork>, LogData>>.interceptBEError(
    interceptor: SdkInterceptor,
    logData: LogData,
    avoidLogout: Boolean = false
): Flow<Pair<Either<T, ErrorNetwork>, LogData>> = interceptSdkError(interceptor, logData, avoidLogout)

/**
 * Logs a failed SDK call of [module].[fileName] without emitting anything: the error, its codes
 * ("<errorCode><subErrorCode>"), [severity] and [flow].
 */
suspend fun catchSDKErrorAndSendLogWithoutEmit(
    throwable: Throwable,
    logger: LoggerInterface,
    module: String,
    fileName: String,
    executionTime: Instant,
    severity: String,
    flow: String,
    errorCode: String,
    subErrorCode: String
) {
    val error = throwable.buildError(codOperation = errorCode, subCode = subErrorCode)
    logger.sendLogs(
        performance = Performance.createPerformance(executionTime),
        input = ApiInput.createSDK(module, fileName),
        output = ApiOutput(payload = error.body, statusCode = error.statusCode.toIntOrNull()),
        errors = Errors(
            errorCode = error.error,
            statusCode = error.statusCode,
            errorName = throwable::class.simpleName,
            errorMessage = throwable.message,
            stacktrace = null,
            level = severity,
            type = flow
        )
    )
}
