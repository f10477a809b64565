/*
 * Sends a POST that saves the subtitle format given in the request body to one fixed endpoint. The
 * request is built the same way as in the preference and settings services: an HTTPS host from
 * baseUrl, the repository token as Authorization, and customer, profile and device values as query
 * parameters. The HttpResponse is returned unread.
 */
package ar.com.valrorel.audiosubs.data.remote.api

import ar.com.valrorel.audiosubs.data.remote.model.request.AudioAndSubtitleFormatRequestModel
import ar.com.valrorel.audiosubs.domain.IAudioAndSubVideoAccountRepository
import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.http.path

class AudioAndSubtitleFormatService(
    private val client: HttpClient,
    private val baseUrl: String,
    private val iAudioAndSubVideoAccountRepository: IAudioAndSubVideoAccountRepository
) {

    suspend fun setAudioAndSubtitleFormat(
        requestBody: AudioAndSubtitleFormatRequestModel
    ): HttpResponse {
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                host = baseUrl.getBaseUrl(".ar")
                path("/aud-sub/v1/subtitleFormat")
            }
            // The token is passed as the whole header value, so any scheme prefix it needs must
            // already be in what getToken returns.
            header("Authorization", iAudioAndSubVideoAccountRepository.getToken())
            header(HttpHeaders.Accept, ContentType.Application.Json)
            // Ktor's parameter skips a key whose value is null, so a null repository value drops
            // that parameter instead of sending it empty.
            parameter(
                "customerId",
                iAudioAndSubVideoAccountRepository.getAccountCustomerId()
            )
            parameter(
                "accountId",
                iAudioAndSubVideoAccountRepository.getAccountProfileId()
            )
            parameter(
                "deviceType",
                iAudioAndSubVideoAccountRepository.getAccountDeviceType()
            )
            setBody(requestBody)
        }
    }
}
