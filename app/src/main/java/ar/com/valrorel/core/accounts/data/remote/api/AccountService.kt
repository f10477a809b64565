package ar.com.valrorel.core.accounts.data.remote.api

import ar.com.valrorel.core.accounts.data.remote.models.MamuskaRequestData
import ar.com.valrorel.core.common.buildType
import ar.com.valrorel.core.network.getBaseUrl
import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.URLProtocol
import io.ktor.http.path

class AccountService(private val client: HttpClient) {

    /**
     * Performs a POST request to [AUTH_MAMUSHKA] to obtain a Mamushka token.
     *
     * The function initiates a network request with the provided [bodyRequestData]
     * and includes an "Authorization" header with the Bearer token if one exists
     * in the local settings under the key "FLOW_ACCESS_TOKEN".
     *
     * @param bodyRequestData The optional [MamuskaRequestData] containing information
     * required for requesting a Mamushka token.
     * @return The [HttpResponse] from the POST request, containing the server's response.
     */
    suspend fun getMamushkaToken(bodyRequestData: MamuskaRequestData?): HttpResponse {
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                // The host comes from the build type, so each build targets its own auth server.
                host = getBaseUrl(buildType.BASE_URL_AUTH_SDK, ".ar")
                path(AUTH_MAMUSHKA)
            }

            setBody(bodyRequestData)
            // Read on every call, so a newly stored token applies at once. An empty value, the
            // default, sends the request with no Authorization header.
            val accessToken = Settings().getString("FLOW_ACCESS_TOKEN", "")

            if(accessToken.isNotEmpty()) {
                header("Authorization","Bearer $accessToken")
            }
        }
    }

    // Uses the token carried in the request body as the Bearer token.
    suspend fun getMamushkaTokenSTB(bodyRequestData: MamuskaRequestData?): HttpResponse {
        // Although the parameter is nullable, a null body throws a NullPointerException at the
        // header line before anything is sent.
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                host = getBaseUrl(buildType.BASE_URL_AUTH_SDK, ".ar")
                path(AUTH_MAMUSHKA_STB)
            }
            setBody(bodyRequestData)
            // The same token travels in both the body and the header.
            header("Authorization","Bearer ${bodyRequestData!!.token}")
        }
    }
}
