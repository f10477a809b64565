/*
 * Posts a radio music analytics payload over HTTPS through the injected Ktor client and returns
 * the raw response without checking its status.
 */
package ar.com.valrorel.analytics.data.remote

import ar.com.valrorel.analytics.data.remote.model.request.AnalyticsRadioRequestModel
import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.http.path

class RadioMusicAnalyticsService(
    private val client: HttpClient,
    private val baseUrl: String
) {
    suspend fun sendRadioMusicAnalytics(requestBody: AnalyticsRadioRequestModel?, token: String): HttpResponse {
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                // The host is derived from baseUrl by getBaseUrl with the suffix shown, not used
                // verbatim.
                host = baseUrl.getBaseUrl(".ar")
                path("/events/v1/analytics/sqs")
            }
            // The token goes into Authorization exactly as passed; no scheme prefix is added here.
            header("Authorization", token)
            header(HttpHeaders.Accept, ContentType.Application.Json)

            setBody(requestBody)
        }
    }
}
