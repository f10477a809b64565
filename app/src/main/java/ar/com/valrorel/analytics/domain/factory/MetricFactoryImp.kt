/*
 * Builds MetricLog records for logging from an HTTP exchange or from SDK-side data, and exposes
 * them through the IFactoryFlowLog getLog overloads. Each public getLog hands off to one private
 * builder, either for a service info log, a service error log, an SDK error log or an SDK info
 * log. Every builder fills Performance, ApiInput and ApiOutput, adds a fresh Context, and the two
 * error builders also add Errors. The service builders prefer values read from a live Ktor
 * response and fall back field by field to HttpData when the response or the value is missing.
 */
package ar.com.valrorel.analytics.domain.factory

import ar.com.valrorel.analytics.domain.entity.ApiInput
import ar.com.valrorel.analytics.domain.entity.ApiOutput
import ar.com.valrorel.analytics.domain.entity.Context
import ar.com.valrorel.analytics.domain.entity.Errors
import ar.com.valrorel.analytics.domain.entity.FlowLog
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.LogData.HttpData
import ar.com.valrorel.analytics.domain.entity.MetricLog
import ar.com.valrorel.analytics.domain.entity.Performance
import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.common.utils.toMap
import ar.com.valrorel.core.common.utils.truncateTokenValues
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.fullPath
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

class MetricFactoryImp : IFactoryFlowLog {
    companion object {
        /**
         * Number of leading characters of the Authorization header kept in error logs, so "Bearer
         * abc123xyz" is logged as "Bearer abc".
         */
        private const val AUTH_LENGTH = 10
    }
    override suspend fun getLog(
        response: HttpResponse?,
        httpData: HttpData,
        extraData: Map<String, String>
    ): FlowLog {
        return serviceInfoLog(response, httpData, extraData)
    }

    /**
     * Devuelve un informe de servicio con todos sus parametros para loggearlo
     */
    private suspend fun serviceInfoLog(
        response: HttpResponse?,
        httpData: HttpData,
        extraData: Map<String, String>
    ): FlowLog {
        // Latency is the gap in milliseconds between the response and request timestamps, for
        // example 1250 - 1000 = 250; with no response it is 0.
        val latency: Long =
            response?.responseTime?.timestamp?.minus(response.requestTime.timestamp) ?: 0
        val performance = Performance.createPerformance(
            latency = latency
        )

        // Each URL part comes from the request attached to the response, and HttpData supplies it
        // only when that chain yields null.
        val service: String? = response?.request?.url?.host ?: httpData.host
        val endPoint: String? = response?.request?.url?.toString() ?: httpData.url
        val path: String? = response?.request?.url?.fullPath ?: httpData.path

        // An empty extraData map becomes null, so no extraData JSON is attached to the ApiInput.
        val extra: Map<String, String>? = extraData.takeIf { it.isNotEmpty() }
        val api = ApiInput(
            host = service,
            url = endPoint,
            path = path,
            extraData = extra?.let { json.encodeToJsonElement(it) }
        )

        // The info log carries only the status code in ApiOutput, with no body data.
        val statusCode: Int? = response?.status?.value ?: httpData.statusCode
        val apiOutput = ApiOutput(status = statusCode)

        val context = Context.createContext()
        return MetricLog(performance, api, apiOutput, context = context)
    }

    override suspend fun getLog(
        response: HttpResponse?,
        httpData: HttpData,
        message: String?,
        level: String?,
        category: String?,
        parsingError: Boolean,
        extraData: Map<String, String>
    ): FlowLog {
        return serviceErrorLog(
            response,
            httpData,
            message,
            level,
            category,
            parsingError,
            extraData = extraData
        )
    }

    /**
     * Devuelve un informe de error con todos sus parametros para loggearlo
     */
    private suspend fun serviceErrorLog(
        response: HttpResponse?,
        httpData: HttpData,
        message: String?,
        level: String?,
        category: String?,
        parsingError: Boolean,
        extraData: Map<String, String>,
    ): FlowLog {
        val latency: Long =
            response?.responseTime?.timestamp?.minus(response.requestTime.timestamp) ?: 0
        val performance = Performance.createPerformance(
            latency = latency
        )

        val service: String? = response?.request?.url?.host ?: httpData.host
        val endPoint: String? = response?.request?.url?.toString() ?: httpData.url
        val path: String? = response?.request?.url?.fullPath ?: httpData.path

        // Only the Authorization header is kept, truncated to AUTH_LENGTH; without a response or
        // that header, the whole httpData.header map is used instead.
        val headers = response?.request?.headers?.get("Authorization")?.take(AUTH_LENGTH)?.let {
            mapOf("Authorization" to it)
        } ?: httpData.header

        // The request content encoded as a map is preferred, and httpData.body is used when
        // processBody returns null.
        val body: Map<String, String>? = processBody(response) ?: httpData.body
        val extra: Map<String, String>? = extraData.takeIf { it.isNotEmpty() }

        val api = ApiInput(
            host = service,
            url = endPoint,
            path = path,
            body = body,
            headers = headers,
            extraData = extra?.let { json.encodeToJsonElement(it) }
        )

        // The response body is read as text here, and this suspends; without a response, the
        // HttpData body's string form is used.
        val bodyData = response?.bodyAsText() ?: httpData.body.toString()
        val statusCode: Int? = response?.status?.value ?: httpData.statusCode
        val apiOutput = ApiOutput(data = bodyData, status = statusCode)

        // A parsing failure leaves the error code empty, because the HTTP status itself did not
        // fail; otherwise a 404 gives "404".
        val codeError: String = if (!parsingError) {
            response?.status?.value?.toString() ?: httpData.statusCode.toString()
        } else {
            ""
        }

        val codeStatus: String = response?.status?.value?.toString() ?: httpData.statusCode.toString()

        // Parsing failures get a fixed message, and in every other case the HTTP status
        // description from the response is used, which is null when there is no response.
        val msgStatus: String? = if (parsingError)
            "Data Parsing Failed"
        else response?.status?.description

        val errors = Errors(
            error = codeError,
            status = codeStatus,
            errorMessage = msgStatus,
            message = message,
            level = level,
            type = category
        )

        val context = Context.createContext()
        return MetricLog(performance, api, apiOutput, errors, context)
    }

    /**
     * Serializes the request content with the shared json instance and flattens it to a map; a
     * null response, null content or any encoding exception yields null.
     */
    private fun processBody(response: HttpResponse?): Map<String, String>? {
        return response?.let {
            try {
                response.request?.content?.let {
                    val content: JsonElement = json.encodeToJsonElement(it)
                    content.toMap()
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    override suspend fun getLog(logData: LogData): FlowLog {
        return sdkErrorLog(logData)
    }

    /**
     * Devuelve un informe de error con todos sus parametros para loggearlo
     */
    private fun sdkErrorLog(logData: LogData): MetricLog {
        // logData.date is taken as epoch milliseconds, and the current time is used when no date
        // is given.
        val now = logData.date?.let { Instant.fromEpochMilliseconds(it) } ?: Clock.System.now()

        val latency: Long =
            logData.response?.responseTime?.timestamp?.minus(logData.response!!.requestTime.timestamp)
                ?: 0
        val performance = Performance.createPerformance(
            timestamp = now,
            latency = latency
        )

        // Token values inside params are truncated before they are logged.
        val api = ApiInput.createSDK(
            env = logData.namespace,
            appName = logData.collection,
            params = logData.params?.truncateTokenValues(),
            extraData = logData.extraData,
        )

        val apiOutput = ApiOutput(
            data = logData.throwable,
            status = logData.errorNetwork?.statusCode?.toIntOrNull() ?: logData.statusCode
        )

        // Empty strings from errorNetwork are turned into null, so they are left out of the error
        // entry rather than logged blank.
        val errors = Errors(
            error = logData.errorNetwork?.error?.takeIf {
                it.isNotEmpty()
            },
            status = logData.errorNetwork?.statusCode?.takeIf {
                it.isNotEmpty()
            },
            errorMessage = logData.errorNetwork?.message?.takeIf {
                it.isNotEmpty()
            },
            message = logData.message.takeIf {
                !it.isNullOrEmpty()
            } ?: logData.errorNetwork?.statusMessage,
            stacktrace = logData.errorNetwork?.toString(),
            level = logData.level,
            type = logData.type
        )

        val context = Context.createContext()
        return MetricLog(performance, api, apiOutput, errors, context)
    }

    override suspend fun getLog(
        namespace: String?,
        collection: String?,
        status: Int?,
        extraData: Map<String, String>?,
        payload: String?
    ): FlowLog {
        return sdkInfoLog(namespace, collection, status, extraData, payload)
    }

    /**
     * Devuelve un informe de info con todos sus parametros para loggearlo
     */
    private fun sdkInfoLog(
        namespace: String?,
        collection: String?,
        status: Int?,
        extraData: Map<String, String>?,
        payload: String?
    ): FlowLog {
        // Info logs use the default Performance values and attach no Errors.
        val performance = Performance.createPerformance()

        val api = ApiInput.createSDK(
            env = namespace,
            appName = collection,
            extraData = extraData,
        )

        val apiOutput = ApiOutput(
            data = payload,
            status = status
        )

        val context = Context.createContext()
        return MetricLog(performance, api, apiOutput, context = context)
    }
}
