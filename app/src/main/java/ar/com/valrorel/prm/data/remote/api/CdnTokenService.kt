/*
 * Requests a CDN token with a Ktor GET to the CDN_TOKEN path over HTTPS. It authorizes with the
 * account JWT from StoreMediator and passes the request's path as a query parameter. The
 * HttpResponse is returned unparsed, so the caller must check the status and decode the body.
 */
package ar.com.valrorel.prm.data.remote.api

import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.network.getBaseUrl
import ar.com.valrorel.prm.data.remote.model.request.CdnTokenRequest
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.path

class CdnTokenService(
    private val client: HttpClient,
    private val baseUrl: String,
    private val storeMediator: StoreMediator
) {
    suspend fun getCdnToken(requestBody: CdnTokenRequest): HttpResponse {
        return client.get {
            url {
                protocol = URLProtocol.HTTPS
                host = getBaseUrl(baseUrl.removePrefix("https://"), ".ar")
                path(CDN_TOKEN)
            }
            header("Authorization", storeMediator.getAccountJWT())
            accept(ContentType.Application.Json)
            parameter("path", requestBody.path)
        }
    }
}
