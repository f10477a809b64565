/*
 * Sends each Log as an HTTPS POST to the metrics path of a fixed host through the injected
 * HttpClient; the level defaults to INFO and goes to the Logger base.
 */
package ar.com.valrorel.core.logger.data.remote.service

import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.core.logger.data.Logger
import ar.com.valrorel.core.logger.models.Log
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.URLProtocol
import io.ktor.http.path
import kotlinx.serialization.json.encodeToJsonElement

class FlowMetricLogger(
    private val client: HttpClient,
    logLevel: LogLevel = LogLevel.INFO
) : Logger(logLevel) {

    override suspend fun log(log: Log) {
        client.post {
            url {
                protocol = URLProtocol.HTTPS
                host = "metrics.app.example"
                path("metrics")
            }
            // The Log is encoded to a JSON string first, so the body's one "log" key holds a
            // string, not an object; no content type is set here.
            setBody(mapOf("log" to json.encodeToJsonElement(log).toString()))
        }
    }
}
