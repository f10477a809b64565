package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.ApiInput
import ar.com.valrorel.analytics.domain.entity.Performance
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.core.common.models.Errors
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.datetime.Instant

/**
 * Turns a failed SDK call of [serviceName].[queryName] into a failed result carrying its
 * ErrorNetwork (codes "<methodPrefix>00<status><methodSuffix>") after the [interceptor] has seen
 * it, and logs the error with [logLevel] and [subdomain].
 */
fun <T> Flow<Either<T, ErrorNetwork>>.catchSDKErrorAndSendLogWithInterceptor(
    interceptor: SdkInterceptor,
    logger: LoggerInterface,
    serviceName: String,
    queryName: String,
    body: Any?,
    dateStarted: Instant,
    logLevel: String,
    subdomain: String,
    methodPrefix: String,
    methodSuffix: String
): Flow<Either<T, ErrorNetwork>> = catch { cause ->
    val error = cause.buildError(codOperation = methodPrefix, subCode = methodSuffix)
    interceptor.updateInterceptorState(error, { _, errorNetwork -> emit(Either.fail(errorNetwork)) })
    logger.sendLogs(
        performance = Performance.createPerformance(dateStarted),
        input = ApiInput.createSDK(serviceName, queryName, (body as? Map<*, *>)?.entries?.associate { (k, v) -> k.toString() to v.toString() }),
        output = ApiOutput(payload = error.body, statusCode = error.statusCode.toIntOrNull()),
        errors = Errors(
            errorCode = error.error,
            statusCode = error.statusCode,
            errorName = cause::class.simpleName,
            errorMessage = cause.message,
            stacktrace = null,
            level = logLevel,
            type = subdomain
        )
    )
}

/** [catchSDKErrorAndSendLogWithInterceptor] over [flow], with the log's names as the callers give them. */
@JvmName("catchSDKErrorOfFlowAndSendLogWithInterceptor")
fun <T> catchSDKErrorAndSendLogWithInterceptor(
    flow: Flow<Either<T, ErrorNetwork>>,
    interceptor: SdkInterceptor,
    logger: LoggerInterface,
    serviceName: String,
    queryName: String,
    body: Any?,
    startTime: Instant,
    severityLevel: String,
    businessProcess: String,
    elementName: String,
    instructionCode: String
): Flow<Either<T, ErrorNetwork>> = flow.catchSDKErrorAndSendLogWithInterceptor(
    interceptor, logger, serviceName, queryName, body, startTime, severityLevel, businessProcess, elementName, instructionCode
)
