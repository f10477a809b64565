/*
 * Decodes a content-source payload with kotlinx.serialization, every field optional, and converts
 * it into the domain ContentSource entity, turning each missing value into an empty string.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.ContentSource
import kotlinx.serialization.Serializable

@Serializable
data class ContentSourceResponseModel(
    var contentId : String? = null,
    var playbackResourceId : String? = null,
    var playbackSessionId : String? = null,
    var encryption : String? = null,
    var protocol : String? = null,
    var contentUrl : String? = null,
    var drm: DRM? = null
) {

    /**
     * When this block is absent, drm stays null and all three legacy DRM values become empty
     * strings.
     */
    @Serializable
    data class DRM(
        val url: String? = null,
        val token: String? = null,
        val tokenHeader: String? = null
    )

    /**
     * Cannot fail on missing data: a null contentId, for example, yields "", so empty strings mark
     * absent values in the entity.
     */
    fun toContentSourceEntity() : ContentSource {
        return ContentSource(
            contentId = this.contentId ?: "",
            playbackResourceId = this.playbackResourceId ?: "",
            playbackSessionId = this.playbackSessionId  ?: "",
            contentUrl = this.contentUrl  ?: "",
            protocol = this.protocol ?: "",
            drmLegacy = ContentSource.DRMLegacy(this.drm?.url ?:"", this.drm?.token ?:"", this.drm?.tokenHeader ?:""),
            encryption = this.encryption ?: ""

            )
    }
}
