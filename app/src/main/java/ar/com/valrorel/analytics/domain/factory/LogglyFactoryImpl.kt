/*
 * Turns HTTP exchanges and SDK calls into FlowLog values by filling ApiInput, ApiOutput, an
 * optional Errors part and Context, then wrapping them in a LogglyLog. Each public getLog overload
 * forwards to one private builder: an HTTP info log goes to serviceInfoLog, an HTTP error to
 * serviceErrorLog, a LogData error to sdkErrorLog and a namespace/collection event to sdkInfoLog.
 * The HTTP builders prefer values read from a live ktor HttpResponse and fall back to the recorded
 * LogData.HttpData, so a null response still yields a log built from httpData alone. Every builder
 * reads Context from the shared commonData repository at the moment the log is built.
 */
package ar.com.valrorel.analytics.domain.factory

import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.MetricType
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import ar.com.valrorel.analytics.domain.entity.flowLogs.LogglyLog
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.analytics.utils.containsValueInJsonObject
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.toMap
import ar.com.valrorel.core.common.utils.truncateTokenValues

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.content.TextContent
import io.ktor.http.fullPath

import kotlinx.datetime.Instant
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Builds LogglyLog entries for HTTP calls and SDK events, with separate info and error shapes,
 * each stamped with the given epoch-millisecond date and the common context.
 */
class LogglyFactoryImpl(
    private val commonData: ICommonDataRepository,
) : IFactoryFlowLog {

    /**
     * AUTH_LENGTH is applied only to an Authorization header read from a live response; a header
     * taken from httpData.header is passed through as stored.
     */
    companion object {
        /**
         * With 10, "Bearer abcdef123" is logged as "Bearer abc".
         */
        private const val AUTH_LENGTH = 10
    }

    /**
     * Delegates to the interface's default implementation for this overload.
     */
    override suspend fun getLog(data: LogData, type: MetricType): FlowLog? = super.getLog(data, type)

    /**
     * Info overload for HTTP calls; the log it returns carries no Errors part.
     */
    override suspend fun getLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        extraData: Map<String, String>,
        date: Long,
    ): FlowLog = serviceInfoLog(response, httpData, extraData, date)


    private suspend fun serviceInfoLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        extraData: Map<String, String>,
        date: Long,
    ): FlowLog {
        // date is read as milliseconds since the Unix epoch, so 1500 becomes one and a half
        // seconds after the epoch.
        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(date))
        // Values from the live response win, and httpData supplies each field when the response or
        // that part of it is null.
        val api = ApiInput(
            host = response?.request?.url?.host ?: httpData.host,
            url = response?.request?.url?.toString() ?: httpData.url,
            path = response?.request?.url?.fullPath ?: httpData.path,
            method = response?.request?.method?.value ?: httpData.method,
            extraData = extraData.takeIf { it.isNotEmpty() }?.let { json.encodeToJsonElement(it) },
        )
        // Only the status code is recorded here; unlike the error path, no payload is read from
        // the response body.
        val apiOutput = ApiOutput(
            statusCode = response?.status?.value ?: httpData.statusCode
        )

        val context = Context.createContext(commonData)

        // performance, api and apiOutput are positional, and context is named because the fourth
        // parameter, errors, is left at its default.
        return LogglyLog(
            performance, api, apiOutput, context = context
        )
    }

    /**
     * Error overload for HTTP calls; besides the info fields, the log also carries the request
     * headers and body, the response body and an Errors part.
     */
    override suspend fun getLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        error: LogData.Error,
        extraData: Map<String, String>,
        date: Long,
    ): FlowLog = serviceErrorLog(response, httpData, error, extraData, date)


    private suspend fun serviceErrorLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        error: LogData.Error,
        extraData: Map<String, String>,
        date: Long,
    ): FlowLog {
        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(date))
        // As in the info path, an empty extraData map becomes null instead of an empty JSON
        // object; headers and body are filled only on this error path.
        val api = ApiInput(
            host = response?.request?.url?.host ?: httpData.host,
            url = response?.request?.url?.toString() ?: httpData.url,
            path = response?.request?.url?.fullPath ?: httpData.path,
            method = response?.request?.method?.value ?: httpData.method,
            // Only the first AUTH_LENGTH characters of the Authorization header are kept
            headers = response?.request?.headers?.get("Authorization")?.take(AUTH_LENGTH)
                ?.let { mapOf("Authorization" to it) } ?: httpData.header,
            body = processBody(response) ?: httpData.body,
            extraData = extraData.takeIf { it.isNotEmpty() }?.let { json.encodeToJsonElement(it) },
        )

        // bodyAsText is a suspend call, which is why this builder is suspend. Without a response,
        // the stored request body is stringified as the payload, and the status falls back to 400
        // when neither source has one, so a null response with a null httpData.statusCode gives
        // 400.
        val apiOutput = ApiOutput(
            payload = response?.bodyAsText() ?: httpData.body?.toString(),
            statusCode = response?.status?.value ?: httpData.statusCode ?: 400
        )

        // errorCode and statusCode use the same status without the 400 default, so they can be
        // null while apiOutput.statusCode is 400. A null isParsingError counts as false. For a
        // parsing error, errorCode is the empty string and errorName a fixed label; otherwise a
        // 404 response gives errorCode "404" and the response's status description as errorName.
        val errors = Errors(
            errorCode = if (error.isParsingError == true) ""
            else (response?.status?.value ?: httpData.statusCode)?.toString(),
            statusCode = (response?.status?.value ?: httpData.statusCode)?.toString(),
            errorName = if (error.isParsingError == true) "Data Parsing Failed"
            else response?.status?.description,
            errorMessage = error.message,
            level = error.level,
            type = error.type,
            expiredFatToken = error.expiredFatToken,
            expirationFatToken = error.expirationFatToken
        )

        val context = Context.createContext(commonData)

        return LogglyLog(
            performance, api, apiOutput, errors, context
        )
    }


    /**
     * Returns null on any encoding failure, so the caller falls back to httpData.body.
     */
    private fun processBody(response: HttpResponse?): Map<String, String>? {
        // Only a TextContent request body is parsed; any other content type, or a null response,
        // yields null without parsing.
        return try {
            (response?.request?.content as? TextContent)?.let { httpContent ->
                json.parseToJsonElement(httpContent.text).toMap()
            }
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Error overload for SDK failures described entirely by LogData, with no HTTP response
     * involved.
     */
    override suspend fun getLog(logData: LogData): FlowLog {
        return sdkErrorLog(logData)
    }

    /**
     * Token values in params are truncated before logging.
     */
    private fun sdkErrorLog(logData: LogData): LogglyLog {
        // Unlike the other builders, the timestamp comes from logData.date rather than a separate
        // date argument.
        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(logData.date))
        val api = ApiInput.createSDK(
            logData.namespace,
            logData.collection,
            params = logData.params?.truncateTokenValues(),
            extraData = logData.extraData,
        )

        // Status precedence is logData.statusCode, then errorNetwork.statusCode parsed as an Int,
        // then 400; a non-numeric string such as "abc" becomes null through toIntOrNull and so
        // falls through to 400.
        val apiOutput = ApiOutput(
            payload = logData.throwable,
            statusCode = logData.statusCode ?: logData.errorNetwork?.statusCode?.toIntOrNull() ?: 400,
        )

        // Each errorNetwork field goes through orEmpty().takeIf { it.isNotEmpty() }, so a null
        // errorNetwork, a null field and an empty string all become null. statusCode stays the raw
        // string, so "abc" is kept here even though apiOutput fell back to 400.
        val errors = Errors(
            errorCode = logData.errorNetwork?.error.orEmpty()
                .takeIf { it.isNotEmpty() },
            statusCode = logData.errorNetwork?.statusCode.orEmpty()
                .takeIf { it.isNotEmpty() },
            errorName = logData.errorNetwork?.message
                .orEmpty()
                .takeIf { it.isNotEmpty() },
            errorMessage = logData.error?.message?.ifEmpty {
                // An empty error message is replaced by the network status message, and a missing
                // one falls back to that status message, or to null when it is empty.
                logData.errorNetwork?.statusMessage
            } ?: logData.errorNetwork?.statusMessage.orEmpty()
                .takeIf { it.isNotEmpty() },
            // The stack trace is left out when it already contains "namespace.collection"
            stacktrace = logData.errorNetwork?.stackTrace.takeIf {
                // The takeIf check passes when the stack trace is null or does not mention
                // "namespace.collection".
                it?.jsonObject?.let { stackObject ->
                    containsValueInJsonObject(
                        stackObject,
                        logData.namespace + "." + logData.collection
                    )
                } != true
            },
            level = logData.error?.level,
            type = logData.error?.type
        )
        val context = Context.createContext(commonData)

        return LogglyLog(
            performance, api, apiOutput, errors, context
        )
    }

    /**
     * Info overload for SDK events; it forwards its arguments unchanged.
     */
    override suspend fun getLog(
        namespace: String,
        collection: String,
        status: Int?,
        extraData: Map<String, String>,
        payload: String?,
        date: Long,
    ): FlowLog {
        return sdkInfoLog(
            namespace,
            collection,
            status,
            extraData,
            payload,
            date
        )
    }


    /**
     * No Errors part is attached and params is not passed to createSDK, so the token truncation
     * used in sdkErrorLog does not apply here.
     */
    private fun sdkInfoLog(
        namespace: String,
        collection: String,
        status: Int?,
        extraData: Map<String, String>,
        payload: String?,
        date: Long,
    ): FlowLog {
        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(date))
        val api = ApiInput.createSDK(
            namespace,
            collection,
            extraData = extraData
        )
        // The arguments are positional, with payload as the throwable text and status as the
        // status code.
        val apiOutput = ApiOutput(payload, status)
        val context = Context.createContext(commonData)

        return LogglyLog(
            performance, api, apiOutput, context = context
        )
    }

}
