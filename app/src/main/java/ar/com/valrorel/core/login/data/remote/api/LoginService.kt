/*
 * Sends the login-flow HTTP calls through Ktor, each a POST or DELETE to an HTTPS host built by
 * getBaseUrl from a build-type field plus an endpoint path from LoginAPI. Every method returns the
 * HttpResponse without checking its status, so callers must read and parse the body. Tokens arrive
 * as arguments and go out as Bearer or custom headers. The one exception is sendCodeEasyLogin,
 * which reads its flow token from Settings, so that key must be written first or the header goes
 * out empty.
 */
package ar.com.valrorel.core.login.data.remote.api

import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.login.data.remote.models.FirstLoginEmailRequest
import ar.com.valrorel.core.login.data.remote.models.LoginRequestData
import ar.com.valrorel.core.network.getBaseUrl

import com.russhwolf.settings.Settings

import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.http.path

/**
 * clientWithoutBody is used only by flowAccessTokenAccessToken, and every other call goes through
 * client.
 */
class LoginService(
    private val client: HttpClient,
    private val clientWithoutBody: HttpClient
) {
    suspend fun login(bodyRequestData: LoginRequestData) = client.post {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(buildType.BASE_URL, ".ar")
            path(AUTH_LOGIN)
        }
        setBody(bodyRequestData)
    }

    suspend fun flowAccessToken(authHeader: String, flowId: String) = client.post {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(buildType.BASE_URL_AUTH_SDK, ".ar")
            path(FLOW_ACCESS_TOKEN_URL)
        }
        // An empty flowId sends no body and labels the request text/plain; a flowId such as "f1"
        // sends the JSON object {"flowId":"f1"} with a JSON content type.
        if (flowId.isNotEmpty()) {
            setBody(mapOf("flowId" to flowId))
            header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
        } else {
            header(HttpHeaders.ContentType, ContentType.Text.Plain.toString())
        }
        header(HttpHeaders.Authorization, "Bearer $authHeader")
    }

    suspend fun sendCodeEasyLogin(
        code: String,
        tokenMasuska: String,
        flowName: String,
        flowNameType: String
    ): HttpResponse = client.post {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(buildType.EASY_LOGIN_URL, ".ar")
            path(SEND_CODE_EASY_LOGIN)
            // The code travels as a query parameter, not in the body.
            parameters.append("code", code)
        }
        // A body is sent only when both values are non-empty; flowName "x" with an empty
        // flowNameType falls to the text/plain branch with no body.
        if (flowName.isNotEmpty() && flowNameType.isNotEmpty()) {
            setBody(mapOf("flowNameType" to flowNameType, "flowName" to flowName))
            header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
        } else {
            header(HttpHeaders.ContentType, ContentType.Text.Plain.toString())
        }
        headers {
            append(HttpHeaders.Authorization, "Bearer $tokenMasuska")
            // A new Settings instance is read on each call; if the key is missing, the header is
            // still added with an empty value.
            append("flowAccessToken", Settings().getString("FLOW_ACCESS_TOKEN", ""))
        }
    }

    suspend fun flowAccessTokenAccessToken(accessToken: String, idToken: String?) =
        clientWithoutBody.post {
            url {
                protocol = URLProtocol.HTTPS
                host = getBaseUrl(buildType.BASE_URL_AUTH_SDK, ".ar")
                path(FLOW_ACCESS_TOKEN_ACCESS_TOKEN)
            }
            // A null idToken leaves out the Authorization header entirely, and no body is set on
            // this request.
            idToken?.let {
                header(HttpHeaders.Authorization, "Bearer $it")
            }
            header("accesstoken", accessToken)
        }


    suspend fun firstLoginEmail(
        accessToken: String,
        xRequestId: String,
        firstLoginEmailRequest: FirstLoginEmailRequest
    ) = client.post {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(buildType.BASE_URL_AUTH_SDK, ".ar")
            path(AUTH_FIRST_LOGIN_EMAIL)
        }
        setBody(firstLoginEmailRequest)
        headers {
            append(HttpHeaders.Authorization, "Bearer $accessToken")
            // The caller supplies x-request-id and it is forwarded unchanged.
            append("x-request-id", xRequestId)
        }
    }


    suspend fun retailRegister(flowAccessToken: String, macAddress: String) = client.post {
        url {
            protocol = URLProtocol.HTTPS
            // Both retail calls use the RETAIL_REGISTER host and send the same macAddress body;
            // they differ only in HTTP verb and path.
            host = getBaseUrl(buildType.RETAIL_REGISTER, ".ar")
            path(RETAIL_REGISTER)
        }
        setBody(mapOf("macAddress" to macAddress))
        headers {
            append(HttpHeaders.Authorization, "Bearer $flowAccessToken")
        }
    }

    suspend fun retailDelete(flowAccessToken: String, macAddress: String) = client.delete {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(buildType.RETAIL_REGISTER, ".ar")
            path(RETAIL_DELETE)
        }
        // The DELETE also carries a JSON body with the MAC address, so the client must be set up
        // to serialize a map.
        setBody(mapOf("macAddress" to macAddress))
        headers {
            append(HttpHeaders.Authorization, "Bearer $flowAccessToken")
        }
    }
}
