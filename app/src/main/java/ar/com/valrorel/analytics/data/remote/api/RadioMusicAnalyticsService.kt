/*
 * Sends radio music analytics with one suspend call that builds an HTTPS POST from the caller's
 * token and request model.
 */
package ar.com.valrorel.analytics.data.remote.api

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

    /**
     * Returns the response as received; this method does not check its status.
     */
    suspend fun sendRadioMusicAnalytics(
        requestBody: AnalyticsRadioRequestModel?,
        token: String
    ): HttpResponse {
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                // getBaseUrl builds the host from the injected baseUrl and the ".ar" suffix, and
                // the path is always the fixed analytics constant.
                host = getBaseUrl(baseUrl, ".ar")
                path(RADIO_MUSIC_ANALYTICS_SQS)
            }
            // The token is sent verbatim, with no scheme prefix added here.
            header("Authorization", token)
            header(HttpHeaders.Accept, ContentType.Application.Json)
            setBody(requestBody)
        }
    }
}
