/*
 * Performs GET requests through one Ktor client that the instance creates and owns until close is
 * called.
 */
package ar.com.valrorel.core.remoteConfig.data

import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

internal class RemoteConfigService: IRemoteConfigService {

    private val client = HttpClient() {
        install(ContentNegotiation) {
            json(Json {
                // JSON bodies may carry fields the target classes lack without failing decoding.
                ignoreUnknownKeys = true
            })
        }
    }

    override suspend fun get(url: String): HttpResponse {
        return client.request(url) {
            method = HttpMethod.Get
        }
    }

    /**
     * Every get call uses this client, so call close only when no more requests follow.
     */
    override fun close() {
        client.close()
    }
}
