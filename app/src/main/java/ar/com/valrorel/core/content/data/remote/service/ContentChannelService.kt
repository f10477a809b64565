/*
 * Builds and sends an authenticated GET request for one channel's content. The account JWT comes
 * from StoreMediator, and the query values come from the legacy request model. The response is
 * returned unread, so the caller checks the status and parses the body.
 */
package ar.com.valrorel.core.content.data.remote.service

import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.content.data.remote.modelLegacy.ContentChannelRequestModelLegacy
import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.path

class ContentChannelService(
    private val client: HttpClient, private val baseUrl: String,
    private val storeMediator: StoreMediator
) {
    suspend fun getChannelContent(requestBody: ContentChannelRequestModelLegacy): HttpResponse {
        val builder = HttpRequestBuilder()
        val accountJwt = storeMediator.getAccountJWT()
        builder.url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(baseUrl.removePrefix("https://"), ".ar")
            path(CONTENT_CHANNEL)
        }
        builder.header(HttpHeaders.Authorization, accountJwt)
        builder.header(HttpHeaders.Accept, ContentType.Application.Json)
        // Only the first channel id is sent, and first() throws NoSuchElementException when
        // channelIdList is empty, so callers must supply at least one id.
        builder.parameter("id", requestBody.channelIdList.first())
        builder.parameter("size", requestBody.size)
        builder.parameter("dateFrom", requestBody.dateFrom)
        builder.parameter("dateTo", requestBody.dateTo)
        builder.method = HttpMethod.Get
        return HttpStatement(builder, client).execute()
    }

    companion object {
        // V1
        private const val CONTENT_CHANNEL = "api/v1/content/channel"
    }
}
