/*
 * Wraps one OkHttp-backed Ktor client; callers send prebuilt requests with their own per-request
 * timeouts, and close it when done.
 */
package com.vallenex.m11.client.sdk.connector.ktor

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse

/** Sends requests; a reply outside 2xx throws Ktor's ResponseException. */
class KtorRestConnector(followRedirects: Boolean = true) {
    private val client = HttpClient(OkHttp) {
        this.followRedirects = followRedirects
        // Makes any non-2xx reply throw instead of returning.
        expectSuccess = true
        // Needed for the per-request timeout block that BaseProvider.oneTimeout sets.
        install(HttpTimeout)
    }

    suspend fun request(builder: HttpRequestBuilder): HttpResponse = client.request(builder)

    fun close() = client.close()
}
