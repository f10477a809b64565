/*
 * Decodes a content-source response and maps it to the domain ContentSource entity, adding a
 * content id supplied by the caller.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.ContentSource
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the payload decode as null instead of
 * failing.
 */
@Serializable
data class ContentSourceResponseM11(
    var protocol: String? = null,
    var concurrency: Boolean? = null,
    var encryption: String? = null,
    var contentUrl: String? = null,
    var playbackResourceToken: String? = null,
    var playbackResourceId: String? = null,
    var padIn: Int? = null,
    var padOut: Int? = null
) {

    /**
     * Nulls become empty strings. Concurrency and padding are dropped.
     */
    fun toContentSourceEntity(contentId: String): ContentSource {
        // The response's playbackResourceToken fills playbackSessionId, and contentId comes from
        // the argument, not the response.
        return ContentSource(
            contentId = contentId,
            playbackResourceId = playbackResourceId.orEmpty(),
            playbackSessionId = playbackResourceToken.orEmpty(),
            contentUrl = contentUrl.orEmpty(),
            protocol = protocol.orEmpty(),
            encryption = encryption.orEmpty(),
        )
    }

}
