/*
 * Posts a concurrency check to the CONCURRENCY path over HTTPS and returns the raw HttpResponse.
 * The Authorization header carries the PRM JWT read from StoreMediator at call time. The token
 * therefore has to be stored before this is called, and the request model is set as the body as
 * given.
 */
package ar.com.valrorel.prm.data.remote.api

import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.network.getBaseUrl
import ar.com.valrorel.prm.data.remote.model.request.ConcurrencyCheckRequestModel
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.http.path

class ConcurrencyService(
    private val client: HttpClient,
    private val baseUrl: String,
    private val storeMediator: StoreMediator
) {
    suspend fun getConcurrency(requestBody: ConcurrencyCheckRequestModel?): HttpResponse {
        // The token is read on every call, so a refreshed token is picked up; a missing key yields
        // the empty default.
        val prmToken = storeMediator.getString("PRM_JWT", "")
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                host = getBaseUrl(baseUrl.removePrefix("https://"), ".ar")
                path(CONCURRENCY)
            }

            header(HttpHeaders.Authorization, prmToken)
            accept(ContentType.Application.Json)
            setBody(requestBody)
        }
    }
}
