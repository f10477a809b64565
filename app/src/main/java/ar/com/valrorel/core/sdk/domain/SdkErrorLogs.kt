package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.truncateTokenValues

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.datetime.Instant

/**
 * A failed SDK call to [serviceName].[queryName] (sent with [body]) becomes a failed result: its
 * error (coded [methodPrefix]/[methodSuffix]) is logged with [logLevel] and [subdomain], then the
 * [interceptor] sees it (a 401/403 logs out, a 444 migrates, an uninitialized SDK refreshes).
 */
fun <T> Flow<Either<T, ErrorNetwork>>.catchSDKErrorAndSendLogWithInterceptor(
    interceptor: SdkInterceptor,
    logger: LoggerInterface,
    serviceName: String,
    queryName: String,
    body: Map<String, Any?>?,
    dateStarted: Instant,
    logLevel: String,
    subdomain: String,
    methodPrefix: String,
    methodSuffix: String
): Flow<Either<T, ErrorNetwork>> = catch { cause ->
    val error = cause.sendSdkErrorLog(
        logger, serviceName, queryName, body, dateStarted, logLevel, subdomain, methodPrefix, methodSuffix
    )
    interceptor.updateInterceptorState(error, { _, intercepted -> emit(Either.fail(intercepted)) })
}

/**
 * A failed SDK call of [businessUnit].[operation] becomes a failed result after its error (coded
 * [responseCode]/[responseType]) is logged with [category] and [type].
 */
fun <T> Flow<Either<T, ErrorNetwork>>.catchSDKErrorAndSendLog(
    logger: LoggerInterface,
    businessUnit: String,
    operation: String,
    startTimestamp: Instant,
    category: String,
    type: String,
    responseCode: String,
    responseType: String
): Flow<Either<T, ErrorNetwork>> = catch { cause ->
    emit(
        Either.fail(
            cause.sendSdkErrorLog(
                logger, businessUnit, operation, null, startTimestamp, category, type, responseCode, responseType
            )
        )
    )
}

/** Logs this SDK failure of [namespace].[collection] and gives back its ErrorNetwork. */
private suspend fun Throwable.sendSdkErrorLog(
    logger: LoggerInterface,
    namespace: String,
    collection: String,
    params: Map<String, Any?>?,
    startTime: Instant,
    severity: String,
    flow: String,
    codNamespace: String,
    codCollection: String
): ErrorNetwork {
    val error = buildError(codOperation = codNamespace, codInterface = codCollection)
    logger.sendLogs(
        performance = Performance.createPerformance(startTime),
        input = ApiInput.createSDK(namespace, collection, params?.truncateTokenValues()),
        output = ApiOutput(payload = error.body, statusCode = error.statusCode.toIntOrNull()),
        errors = Errors(
            errorCode = error.error,
            statusCode = error.statusCode,
            errorName = this::class.simpleName,
            errorMessage = message,
            level = severity,
            type = flow
        )
    )
    return error
}
