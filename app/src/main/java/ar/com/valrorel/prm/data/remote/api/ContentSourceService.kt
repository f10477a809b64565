/*
 * Fetches the content source for an item with a GET to the CONTENT_SOURCE path, sending id and
 * type as query parameters and returning the raw HttpResponse. Before it builds the request, it
 * reads a token and feature flags from StoreMediator. Those flags decide which optional parameters
 * are added.
 */
package ar.com.valrorel.prm.data.remote.api

import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.network.getBaseUrl
import ar.com.valrorel.prm.data.remote.model.request.ContentSourceRequestModel
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.http.path

class ContentSourceService(
    private val client: HttpClient,
    private val baseUrl: String,
    private val storeMediator: StoreMediator
) {
    suspend fun getContentSource(
        requestBody: ContentSourceRequestModel,
        isCast: Boolean = false
    ): HttpResponse {
        // drmId is sent only when DRM_PROXY is on and the stored value is non-empty; with the flag
        // off, the empty string suppresses it.
        val multiRightVuid = if (storeMediator.isFeatureFlagEnabled("DRM_PROXY")) {
            storeMediator.getStoredMultiRightVuid()
        } else ""
        // Cast playback uses its own stored token; otherwise PRM_JWT is used.
        val prmToken = storeMediator.getString(if (isCast) "PRM_JWT_CAST" else "PRM_JWT", "")
        // Three states: null omits the parameter; otherwise the CONCURRENCY_VALUE flag is sent as
        // true or false.
        val concurrency = if (storeMediator.isFeatureFlagEnabled("SEND_CONCURRENCY_IN_CONTENTSOURCE")) {
            storeMediator.isFeatureFlagEnabled("CONCURRENCY_VALUE")
        } else null

        return client.get {
            url {
                protocol = URLProtocol.HTTPS
                host = getBaseUrl(baseUrl.removePrefix("https://"), ".ar")
                path(CONTENT_SOURCE)
            }

            header(HttpHeaders.Authorization, prmToken)
            accept(ContentType.Application.Json)
            parameter("id", requestBody.id)
            parameter("type", requestBody.contentType)
            if (multiRightVuid.isNotEmpty()) {
                parameter("drmId", multiRightVuid)
            }
            concurrency?.let {
                parameter("concurrency", it)
            }
        }
    }
}
