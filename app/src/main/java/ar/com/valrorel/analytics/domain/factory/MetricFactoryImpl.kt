/*
 * Builds analytics FlowLog records from HTTP responses, captured request data, SDK log data and
 * typed metric data. Each public getLog overload either hands off to a private builder or branches
 * on the LogData subtype. Every record built gets a Performance timing, input and output
 * descriptions, optional Errors and a Context read from the shared ICommonDataRepository at build
 * time. For HTTP records, values taken from a live Ktor response win, and the LogData.HttpData
 * fields are used wherever the response or that value is null.
 */
package ar.com.valrorel.analytics.domain.factory

import ar.com.valrorel.analytics.domain.entity.HttpRequestLogData
import ar.com.valrorel.analytics.domain.entity.InternalRequestLogData
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.MetricType
import ar.com.valrorel.analytics.domain.entity.MetricsLogData
import ar.com.valrorel.analytics.domain.entity.UiErrorLogData
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import ar.com.valrorel.analytics.domain.entity.flowLogs.MetricLog
import ar.com.valrorel.analytics.domain.entity.flowLogs.MetricsHttpRequestLog
import ar.com.valrorel.analytics.domain.entity.flowLogs.MetricsInternalRequestLog
import ar.com.valrorel.analytics.domain.entity.flowLogs.MetricsMetricLog
import ar.com.valrorel.analytics.domain.entity.flowLogs.MetricsUiErrorLog
import ar.com.valrorel.analytics.domain.entity.items.ApiCall
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Context
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Metric
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.analytics.utils.containsValueInJsonObject
import ar.com.valrorel.core.common.domain.ICommonDataRepository
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.safeSubstring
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
 * Keeps no mutable state of its own; commonData is only passed to Context.createContext, so each
 * log reflects the repository contents at the moment it is built.
 */
class MetricFactoryImpl(
    private val commonData: ICommonDataRepository
) : IFactoryFlowLog {

    companion object {
        /**
         * Number of leading characters of the Authorization header kept in HTTP error logs, e.g.
         * "Bearer abcdef123456" is stored as "Bearer abc".
         */
        private const val AUTH_LENGTH = 10
    }

    /**
     * Success-path overload for an HTTP call: records host, url, path, method, status and
     * extraData, but no headers, body or response payload.
     */
    override suspend fun getLog(response: HttpResponse?, httpData: LogData.HttpData, extraData: Map<String, String>, date: Long): FlowLog {
        return serviceInfoLog(response, httpData, extraData, date)
    }

    private suspend fun serviceInfoLog(response: HttpResponse?, httpData: LogData.HttpData, extraData: Map<String, String>, date: Long): MetricLog {
        // date is epoch milliseconds, converted to an Instant for the performance timestamp.
        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(date))
        // Each field prefers the request behind the Ktor response, e.g. a null response or URL
        // takes host from httpData.host; an empty extraData map is stored as null rather than as
        // an empty JSON object.
        val input = ApiInput(host = response?.request?.url?.host ?: httpData.host,
            url = response?.request?.url?.toString() ?: httpData.url,
            path = response?.request?.url?.fullPath ?: httpData.path,
            method = response?.request?.method?.value ?: httpData.method,
            extraData = if (extraData.isEmpty()) null else json.encodeToJsonElement(extraData))
        // Unlike the error path, the status code stays null here when neither the response nor
        // httpData supplies one.
        val output = ApiOutput(statusCode = response?.status?.value ?: httpData.statusCode)
        val context = Context.createContext(commonData)

        return MetricLog(
            performance = performance,
            apiInput = input,
            apiOutput = output,
            context = context
        )
    }

    override suspend fun getLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        error: LogData.Error,
        extraData: Map<String, String>,
        date: Long,
    ): FlowLog {
        return serviceErrorLog(response, httpData, error, extraData, date)
    }

    /**
     * Error-path builder that also records the masked Authorization header, the request body, the
     * full response text and an Errors entry derived from both the status and the LogData.Error.
     */
    private suspend fun serviceErrorLog(
        response: HttpResponse?,
        httpData: LogData.HttpData,
        error: LogData.Error,
        extraData: Map<String, String>,
        date: Long,
    ): MetricLog {

        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(date))
        val input = ApiInput(host = response?.request?.url?.host ?: httpData.host,
            url = response?.request?.url?.toString() ?: httpData.url,
            path = response?.request?.url?.fullPath ?: httpData.path,
            method = response?.request?.method?.value ?: httpData.method,
            headers = response?.request?.headers?.get("Authorization")?.take(AUTH_LENGTH)?.let { mapOf("Authorization" to it) } ?: httpData.header,
            body = this.processBody(response) ?: httpData.body,
            extraData = if (extraData.isEmpty()) null else json.encodeToJsonElement(extraData))
        val output = ApiOutput(
            payload = response?.bodyAsText() ?: httpData.body?.toString(),
            statusCode = response?.status?.value ?: httpData.statusCode ?: 400  // Default to 400 if no status is available
        )

        // A parsing error gives an empty errorCode; otherwise the status is used, with no 400
        // default, so a null response plus a null httpData.statusCode leaves errorCode null while
        // apiOutput still reports 400.
        val errorCode = if (error.isParsingError == true) "" else (response?.status?.value ?: httpData.statusCode)?.toString()

        // Parsing errors take precedence over the HTTP status text; with no response and no
        // parsing error, errorName stays null.
        val restMessage: String? = when {
            error.isParsingError == true -> "Data Parsing Failed"
            // Uses the Ktor status description, e.g. 404 yields "Not Found".
            response != null -> response.status?.description
            else -> null
        }

        val mappedError = Errors(
            errorCode = errorCode,
            statusCode = (response?.status?.value ?: httpData.statusCode)?.toString(),
            errorName = restMessage,
            errorMessage = error.message,
            level = error.level,
            type = error.type,
            expiredFatToken = error.expiredFatToken,
            expirationFatToken = error.expirationFatToken
        )
        val context = Context.createContext(commonData)

        return MetricLog(
            performance = performance,
            apiInput = input,
            apiOutput = output,
            errors = mappedError,
            context = context
        )
    }

    /**
     * Returns null when there is no response or the request content cannot be read as JSON, so
     * the caller falls back to httpData.body.
     */
    private fun processBody(response: HttpResponse?): Map<String, String>? {
        return try {
            // Only TextContent request bodies are parsed; any other content type, or a missing
            // response, yields null without throwing.
            val body = (response?.request?.content as? TextContent)?.let {
                val jsonElement = json.parseToJsonElement(it.text)
                jsonElement.toMap()
            }
            body
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Overload for errors reported through the SDK path, where the data comes from LogData rather
     * than from an HttpResponse.
     */
    override suspend fun getLog(logData: LogData): FlowLog {
        return this.sdkErrorLog(logData)
    }

    private fun sdkErrorLog(logData: LogData): MetricLog {
        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(logData.date))

        val input = ApiInput.createSDK(
            namespace = logData.namespace,
            collection = logData.collection,
            params = logData.params?.truncateTokenValues(),
            extraData = logData.extraData
        )

        // Default to 400 if both logData.statusCode and logData.errorNetwork?.statusCode are null
        val statusCode = logData.statusCode
            ?: logData.errorNetwork?.statusCode?.toIntOrNull()
            ?: 400

        // Status resolution example: logData.statusCode null with errorNetwork.statusCode "503"
        // gives 503, while a non-numeric "abc" fails toIntOrNull and falls to 400.
        val output = ApiOutput(payload = logData.throwable, statusCode = statusCode)

        // Check whether the stack trace already contains the "namespace.collection" value
        val containsReference = logData.errorNetwork?.stackTrace?.jsonObject?.let {
            // The searched value joins namespace and collection with a dot, e.g. namespace "auth"
            // and collection "login" look for "auth.login".
            containsValueInJsonObject(it, logData.namespace + "." + logData.collection)
        } ?: false

        // Remove stackTrace if it already contains that value
        val newStackTrace = if (containsReference) {
            null
        } else {
            logData.errorNetwork?.stackTrace
        }

        // Empty strings from errorNetwork are turned into null here, and the same rule is applied
        // to the status code and message below.
        val newErrorCode = logData.errorNetwork?.error?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }

        val newStatusCode = logData.errorNetwork?.statusCode?.let {
            if (it.isNotEmpty()) {
                it
            } else {
                null
            }
        }

        // Create a new instance of Errors
        val cleanedErrorData = Errors(
            errorCode = newErrorCode,
            statusCode = newStatusCode,
            errorName = logData.errorNetwork?.message?.let {
                if (it.isNotEmpty()) {
                    it
                } else {
                    null
                }
            },
            errorMessage = logData.error?.message.let { msg ->
                msg?.ifEmpty { logData.errorNetwork?.statusMessage }
                    ?: logData.errorNetwork?.statusMessage?.let {
                        // errorMessage prefers error.message; an empty message is replaced by
                        // errorNetwork.statusMessage, e.g. "" with "Timeout" gives "Timeout", and
                        // a null message uses statusMessage unless that is empty or absent.
                        if (it.isNotEmpty()) {
                            it
                        } else {
                            null
                        }
                    }
            },
            stacktrace = newStackTrace,
            level = logData.error?.level,
            type = logData.error?.type
        )

        val context = Context.createContext(commonData)

        return MetricLog(
            performance = performance,
            apiInput = input,
            apiOutput = output,
            errors = cleanedErrorData,
            context = context
        )
    }


    /**
     * SDK success overload: builds an info MetricLog with no Errors entry from plain namespace,
     * collection, status and payload values.
     */
    override suspend fun getLog(
        namespace: String,
        collection: String,
        status: Int?,
        extraData: Map<String, String>,
        payload: String?,
        date: Long
    ): FlowLog {
        return this.sdkInfoLog(namespace, collection, status, extraData, payload, date)
    }

    private fun sdkInfoLog(
        namespace: String,
        collection: String,
        status: Int?,
        extraData: Map<String, String>,
        payload: String?,
        date: Long
    ): FlowLog {
        val performance = Performance.createPerformance(Instant.fromEpochMilliseconds(date))
        val input = ApiInput.createSDK(namespace, collection, extraData = extraData)
        // The payload is passed through safeSubstring(0, 500) to bound its length, and status may
        // be null.
        val output = ApiOutput(payload = payload?.safeSubstring(0, 500), statusCode = status)
        val context = Context.createContext(commonData)

        return MetricLog(
            performance = performance,
            apiInput = input,
            apiOutput = output,
            context = context
        )
    }

    /**
     * Dispatches on the concrete LogData subtype; any subtype not matched below produces null
     * instead of a log. The metric name is always metric.toString().
     */
    override suspend fun getLog(logData: LogData, metric: MetricType): FlowLog? {
        return when (logData) {
            is MetricsLogData -> {
                val metricName = metric.toString()
                // Called without a date, unlike the HTTP and SDK builders that pass an explicit
                // timestamp.
                val performance = Performance.createPerformance()
                val context = Context.createContext(commonData)
                val metricGson = Metric(logData = logData)
                MetricsMetricLog(metricName, performance, metricGson, context)
            }

            is UiErrorLogData -> {
                val metricName = metric.toString()
                val performance = Performance.createPerformance()
                val context = Context.createContext(commonData)
                val metricGson = Errors(logData = logData)
                MetricsUiErrorLog(metricName, performance, metricGson, context)
            }

            is InternalRequestLogData -> {
                val metricName = metric.toString()
                // Timing comes from the request data itself, using its own timestamp and duration.
                val performance = Performance(logData.timestamp, logData.duration)
                val context = Context.createContext(commonData)
                // The record carries a list holding exactly one ApiCall built from this request.
                val apiList = listOf(ApiCall(logData))

                // Build the error entry only when error data is available
                val header = logData.errorData?.let { errorData ->
                    Errors(errorData, logData.statusCode)
                }
                // Module is sent as a JSON object with the single key "module" inside extraData.
                val input = ApiInput(
                    namespace = logData.namespace,
                    name = logData.collection,
                    extraData = json.encodeToJsonElement(mapOf("module" to logData.module)),
                    params = logData.params
                )
                val output = ApiOutput(
                    statusCode = logData.statusCode,
                    payload = logData.payload
                )
                // Arguments are positional, so their order must match the
                // MetricsInternalRequestLog constructor, with the optional Errors placed before
                // the ApiCall list.
                MetricsInternalRequestLog(
                    metricName,
                    performance,
                    input,
                    output,
                    header,
                    apiList,
                    context
                )
            }

            is HttpRequestLogData -> {
                val metricName = metric.toString()
                // Same timing source as the internal-request branch: the logged timestamp and
                // duration.
                val performance = Performance(logData.timestamp, logData.duration)
                val context = Context.createContext(commonData)

                // The HTTP input description is built entirely from the logged request data, not
                // from a live response.
                val httpInput = ApiInput(logData = logData)
                val httpOutput = ApiOutput(
                    statusCode = logData.statusCode,
                    payload = logData.payload
                )

                // Build the error entry only when error data is available
                val header = logData.errorData?.let { errorData ->
                    Errors(errorData, logData.statusCode)
                }

                // Same layout as the internal-request record but without an ApiCall list; the
                // Errors argument is null when no error data was captured.
                MetricsHttpRequestLog(
                    metricName,
                    performance,
                    httpInput,
                    httpOutput,
                    header,
                    context
                )
            }
            else -> null
        }
    }
}
