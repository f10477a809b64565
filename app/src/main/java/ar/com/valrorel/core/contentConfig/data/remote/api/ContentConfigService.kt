/*
 * Requests the content configuration with Ktor over HTTPS. The host comes from getBaseUrl with
 * baseUrl and ".ar", and the path comes from CONTENT_CONFIG.
 */
package ar.com.valrorel.core.contentConfig.data.remote.api

import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.http.URLProtocol
import io.ktor.http.path

class ContentConfigService(
    private val client: HttpClient,
    private val baseUrl: String
) {
    /**
     * Returns the raw HttpResponse without checking the status or reading the body.
     */
    suspend fun getContentConfig() = client.get {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(baseUrl, ".ar")
            path(CONTENT_CONFIG)
        }
    }
}
