/*
 * Sends one-time-code requests to the auth service over HTTPS and returns the raw HttpResponse, so
 * status checks and body decoding are left to the caller. Both calls build the same host from
 * getBaseUrl and differ only in path and body type. The otpCredentials from the sendCode reply go
 * back in the ValidateCodeRequest.
 */
package ar.com.valrorel.core.otp.data.remote.api

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.network.getBaseUrl
import ar.com.valrorel.core.otp.data.remote.models.SendCodeRequest
import ar.com.valrorel.core.otp.data.remote.models.ValidateCodeRequest

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.URLProtocol
import io.ktor.http.path

/** The auth service's one-time code calls (sendCode and validateCode), with JSON bodies. */
class OtpService(private val client: HttpClient) {

    suspend fun sendCode(request: SendCodeRequest): HttpResponse = client.post {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(buildType.BASE_URL_AUTH_OTP, ".ar")
            path("auth-daima/v1/provision/sendCode")
        }
        // The body is declared as JSON, so the request object is sent in that format.
        contentType(ContentType.Application.Json)
        setBody(request)
    }

    suspend fun validateCode(request: ValidateCodeRequest): HttpResponse = client.post {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(buildType.BASE_URL_AUTH_OTP, ".ar")
            path("auth-daima/v1/provision/validateCode")
        }
        contentType(ContentType.Application.Json)
        setBody(request)
    }
}
