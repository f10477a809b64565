package ar.com.valrorel.analytics.utils

import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.entity.ErrorData
import ar.com.valrorel.analytics.domain.entity.HttpRequestLogData
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.logger.data.LogLevel

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Hands every result's log to [logCommand] and passes the result on; a log that fails to send
 * never fails the call.
 */
fun <S, F> Flow<Pair<Either<S, F>, LogData>>.sendLog(logCommand: ILogCommand): Flow<Either<S, F>> =
    map { (result, logData) ->
        logCommand.sendSafely(logData)
        result
    }

/** [sendLog] for backend (HTTP) calls: the log goes to [commandService] and to [externalRequestCommand]. */
fun <S, F> Flow<Pair<Either<S, F>, LogData>>.sendBELog(
    commandService: ILogCommand,
    externalRequestCommand: ILogCommand? = null
): Flow<Either<S, F>> = map { (result, logData) ->
    commandService.sendSafely(logData)
    externalRequestCommand?.sendSafely(logData)
    result
}

/**
 * [sendBELog] after [processHttpRequestLog]: the call's log goes to [commandService], its HTTP
 * request log (when it has one) to [externalRequestCommand].
 */
@JvmName("sendBEHttpRequestLog")
fun <S, F> Flow<Triple<Either<S, F>, LogData, HttpRequestLogData?>>.sendBELog(
    commandService: ILogCommand,
    externalRequestCommand: ILogCommand? = null
): Flow<Either<S, F>> = map { (result, logData, httpRequestLogData) ->
    commandService.sendSafely(logData)
    httpRequestLogData?.let { externalRequestCommand?.sendSafely(it) }
    result
}

/**
 * Adds to each backend call's log the HTTP request log of its reply, when the reply's status is
 * within [logLevel]: the request (taken from the reply, else from the log's HTTP data), its timing
 * and, for a failed call, the reply's body and the error.
 */
fun <S, F> Flow<Pair<Either<S, F>, LogData>>.processHttpRequestLog(
    logLevel: LogLevel,
    commonDataRepository: ICommonDataRepository
): Flow<Triple<Either<S, F>, LogData, HttpRequestLogData?>> = map { (result, logData) ->
    Triple(result, logData, logData.toHttpRequestLogData(logLevel, commonDataRepository))
}

private suspend fun LogData.toHttpRequestLogData(
    logLevel: LogLevel,
    commonData: ICommonDataRepository
): HttpRequestLogData? {
    val reply = response as? HttpResponse
    val status = reply?.status?.value ?: httpData?.statusCode ?: statusCode
        ?: errorNetwork?.statusCode?.toIntOrNull()
    if (logLevel.range?.contains(status) != true) return null
    val failed = errorNetwork != null || LogLevel.ERROR.range?.contains(status) == true
    return HttpRequestLogData(
        statusCode = status,
        timestamp = reply?.requestTime?.timestamp ?: date,
        duration = reply?.let { it.responseTime.timestamp - it.requestTime.timestamp },
        payload = if (failed) reply?.bodyAsText() else null,
        module = extraData?.get("module"),
        httpInput = HttpRequestLogData.HttpInput(
            url = reply?.request?.url?.toString() ?: httpData?.url,
            host = reply?.request?.url?.host ?: httpData?.host,
            path = reply?.request?.url?.encodedPath ?: httpData?.path,
            method = reply?.request?.method?.value ?: httpData?.method,
            query = httpData?.query,
            body = httpData?.body,
            headers = mapOf("x-request-id" to commonData.xRequestId),
            extraData = extraData
        ),
        errorData = if (failed) {
            ErrorData(
                errorCode = errorNetwork?.error,
                errorName = reply?.status?.description,
                errorMessage = error?.message,
                level = Errors.Level.entries.find { it.name.equals(error?.level, ignoreCase = true) },
                type = Errors.Type.entries.find { it.name.equals(error?.type, ignoreCase = true) }
            )
        } else {
            null
        }
    )
}

private suspend fun ILogCommand.sendSafely(logData: LogData) {
    try {
        invoke(logData)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        println("sendLog: ${e.message}")
    }
}
