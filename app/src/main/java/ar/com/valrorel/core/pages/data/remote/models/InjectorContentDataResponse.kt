package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.Serializable

@Serializable
data class InjectorContentDataResponse(
    var contents: Contents? = null
) {
    companion object

    /**
     * A payload without these keys decodes to an empty list and a refreshAt of zero.
     */
    @Serializable
    data class Contents(
        var content: List<ContentDataResponse> = emptyList(),
        var refreshAt: Long = 0L
    ) {
        companion object
    }
}
