package ar.com.valrorel.core.network

import ar.com.valrorel.core.common.utils.json
import ar.com.valrorel.core.network.domain.entity.JWTEntity
import ar.com.valrorel.core.network.domain.repository.JWTRepository

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.plugin
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import org.koin.core.module.Module
import org.koin.core.scope.Scope

private const val TIMEOUT_MS = 20_000L

/** The platform's HTTP engine, shared by the core's clients. */
fun Module.platformNetworkModule() {
    single<HttpClientEngine> { OkHttp.create() }
}

private fun HttpClientConfig<*>.common(deviceType: String, appVersion: String) {
    install(ContentNegotiation) { json(json) }
    install(HttpTimeout) {
        requestTimeoutMillis = TIMEOUT_MS
        connectTimeoutMillis = TIMEOUT_MS
    }
    defaultRequest { header(HttpHeaders.UserAgent, "$deviceType/$appVersion") }
}

/** Adds "Authorization: Bearer <jwt>" to every request that has none: [token], else the stored JWT. */
private fun HttpClient.withJwt(jwtRepository: JWTRepository, token: String = ""): HttpClient = apply {
    plugin(HttpSend).intercept { request ->
        if (!request.headers.contains(HttpHeaders.Authorization)) {
            val jwt = token.ifEmpty {
                (jwtRepository.get(JWTEntity.Type.Account) ?: jwtRepository.get(JWTEntity.Type.Login))?.token.orEmpty()
            }
            if (jwt.isNotEmpty()) request.headers.append(HttpHeaders.Authorization, "Bearer $jwt")
        }
        execute(request)
    }
}

/** A JSON client for calls that carry their own authorization. */
fun Scope.provideHttpClient(deviceType: String, appVersion: String): HttpClient =
    HttpClient(get<HttpClientEngine>()) { common(deviceType, appVersion) }

/** A JSON client that sends the stored JWT. */
fun Scope.provideHttpClientWithJwt(deviceType: String = "mobile", appVersion: String = ""): HttpClient =
    HttpClient(get<HttpClientEngine>()) { common(deviceType, appVersion) }.withJwt(get())

/** A JSON client for calls that send no body; it sends [token] (the stored JWT when empty). */
fun Scope.provideHttpClientWithoutBodyWithJwt(deviceType: String, token: String, appVersion: String): HttpClient =
    HttpClient(get<HttpClientEngine>()) { common(deviceType, appVersion) }.withJwt(get(), token)
