package ar.com.valrorel.audiosubs.data.remote.api

import ar.com.valrorel.core.network.getBaseUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.http.URLProtocol
import io.ktor.http.path

/** The audio and subtitle categories of the channels and contents (a JSON file on the category host). */
class AudioSubtitleCategoryService(
    private val client: HttpClient,
    private val baseUrl: String
) {
    /** The raw response; the repository checks its status and reads its body. */
    suspend fun getAudAndSubCategory() = client.get {
        url {
            protocol = URLProtocol.HTTPS
            host = getBaseUrl(baseUrl, ".ar")
            path("/common/subtitles_audio_channels.json")
        }
    }
}
