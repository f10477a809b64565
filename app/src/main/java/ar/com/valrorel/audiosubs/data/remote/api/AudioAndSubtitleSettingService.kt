/*
 * Fetches the stored audio and subtitle settings for one content type and category with a GET.
 * Unlike the two POST services, it sends no body and no Accept header. The path ids come from the
 * request model, and the auth and account values come from the repository.
 */
package ar.com.valrorel.audiosubs.data.remote.api

import ar.com.valrorel.audiosubs.data.remote.model.request.AudioAndSubtitleRequestModel
import ar.com.valrorel.audiosubs.domain.IAudioAndSubVideoAccountRepository
import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.http.URLProtocol
import io.ktor.http.path

class AudioAndSubtitleSettingService(
    private val client: HttpClient,
    private val baseUrl: String,
    private val iAudioAndSubVideoAccountRepository: IAudioAndSubVideoAccountRepository
) {

    suspend fun getAudAndSubSettings(
        requestBody: AudioAndSubtitleRequestModel
    ): HttpResponse {
        // The response is returned unread, so parsing and status handling fall to the caller.
        return client.get {
            url {
                protocol = URLProtocol.HTTPS
                host = baseUrl.getBaseUrl(".ar")
                path("/aud-sub/v1/settings/contentTypes/${requestBody.contentTypeId}/categories/${requestBody.categoryId}")
            }
            header("Authorization", iAudioAndSubVideoAccountRepository.getToken())
            parameter(
                "customerId",
                iAudioAndSubVideoAccountRepository.getAccountCustomerId()
            )
            // The accountId key carries the value from getAccountProfileId, the same pairing the
            // other two services use.
            parameter(
                "accountId",
                iAudioAndSubVideoAccountRepository.getAccountProfileId()
            )
            parameter(
                "deviceType",
                iAudioAndSubVideoAccountRepository.getAccountDeviceType()
            )
        }
    }
}
