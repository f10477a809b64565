/*
 * Sends a POST that stores audio and subtitle playback preferences for one content type and
 * category. The path comes from the ids in requestPath, and the JSON body comes from requestBody.
 * The token and account query values are read from the account repository while each request is
 * built, so every call uses whatever the repository holds at that moment. The raw HttpResponse is
 * returned without status checks or parsing.
 */
package ar.com.valrorel.audiosubs.data.remote.api

import ar.com.valrorel.audiosubs.data.remote.model.request.AudioAndSubtileConfigRequestModel
import ar.com.valrorel.audiosubs.data.remote.model.request.AudioAndSubtitleRequestModel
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

class AudioAndSubtitleConfigService(
    private val client: HttpClient,
    private val baseUrl: String,
    private val iAudioAndSubVideoAccountRepository: IAudioAndSubVideoAccountRepository
) {
    suspend fun setAudioAndSubtitleConfig(
        requestBody: AudioAndSubtileConfigRequestModel,
        requestPath: AudioAndSubtitleRequestModel
    ): HttpResponse {
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                host = baseUrl.getBaseUrl(".ar")
                // With contentTypeId 3 and categoryId 7, the path becomes
                // /aud-sub/v1/playbackPreferences/contentTypes/3/categories/7; the ids are
                // inserted as text with no other checks.
                path("/aud-sub/v1/playbackPreferences/contentTypes/${requestPath.contentTypeId}/categories/${requestPath.categoryId}")
            }
            header("Authorization", iAudioAndSubVideoAccountRepository.getToken())
            header(HttpHeaders.Accept, ContentType.Application.Json)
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
