package ar.com.valrorel.analytics.data.remote

import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/** A log platform's intake at [url]: each log is posted as its JSON. */
internal class FlowLogService(
    private val client: HttpClient,
    private val url: String
) : MetricService, LogglyService {
    override suspend fun log(flowLog: FlowLog) {
        client.post(url) {
            contentType(ContentType.Application.Json)
            setBody(flowLog.encodeToJsonElement().toString())
        }
    }
}
