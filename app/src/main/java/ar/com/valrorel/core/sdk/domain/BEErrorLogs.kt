package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.truncateBearerToken

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.datetime.Instant

/**
 * A backend (HTTP) call to [host] ([url], [path]) that threw becomes a failed result: its error
 * (coded [installationCode]/[portId]; [latencyRange] is the system code of its range) is logged with the request's
 * [headers] and [requestBody], [severity] and [category], then the [interceptor] sees it.
 */
fun <T> Flow<Either<T, ErrorNetwork>>.catchBEErrorAndSendLogWithInterceptor(
    interceptor: SdkInterceptor,
    logger: LoggerInterface,
    host: String,
    url: String,
    path: String,
    headers: Map<String, String>,
    requestBody: Map<String, String>?,
    date: Instant,
    severity: String,
    category: String,
    installationCode: String,
    portId: String,
    latencyRange: String
): Flow<Either<T, ErrorNetwork>> = catch { cause ->
    val error = cause.buildError(codOperation = installationCode, codInterface = portId)
    logger.sendLogs(
        performance = Performance.createPerformance(date),
        input = ApiInput(
            host = host, url = url, path = path, body = requestBody,
            headers = headers.mapValues { it.value.truncateBearerToken() }
        ),
        output = ApiOutput(payload = error.body, statusCode = error.statusCode.toIntOrNull()),
        errors = Errors(
            errorCode = error.error,
            statusCode = error.statusCode,
            errorName = cause::class.simpleName,
            errorMessage = cause.message,
            level = severity,
            type = category
        )
    )
    interceptor.updateInterceptorState(error, { _, intercepted -> emit(Either.fail(intercepted)) })
}
