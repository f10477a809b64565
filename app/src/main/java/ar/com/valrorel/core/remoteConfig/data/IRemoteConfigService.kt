/*
 * Fetches a raw HTTP response for a URL and releases the client.
 */
package ar.com.valrorel.core.remoteConfig.data

import io.ktor.client.statement.HttpResponse

interface IRemoteConfigService {
    suspend fun get(url: String): HttpResponse
    fun close()
}
