/*
 * Fetches the custom buffer configuration with a GET request to CUSTOM_BUFFER_CONFIG. The request
 * carries no authorization header, and its host is built by getBaseUrl from baseUrl and ".ar". The
 * raw response goes back to the caller unchecked.
 */
package ar.com.valrorel.core.content.data.remote.service

import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.path

class CustomBufferService(
    private val client: HttpClient,
    private val baseUrl: String
) {
    suspend fun getCustomBufferConfig(): HttpResponse {
        val builder = HttpRequestBuilder()
        builder.url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(baseUrl, ".ar")
            path(CUSTOM_BUFFER_CONFIG)
        }
        builder.method = HttpMethod.Get
        // The request is executed through the injected client, and the response is returned
        // without inspecting its status.
        return HttpStatement(builder, client).execute()
    }
}
