/*
 * Decodes an all-optional content-source payload and maps six of its text fields into a
 * ContentSource entity.
 */
package ar.com.valrorel.prm.data.remote.model.response

import ar.com.valrorel.prm.domain.entity.ContentSource
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the payload decode without error; tags falls
 * back to an empty list.
 */
@Serializable
data class ContentSourceResponse(
    var contentId : String? = null,
    var playbackResourceId : String? = null,
    var playbackResourceToken : String? = null,
    var contentUrl : String? = null,
    var protocol : String? = null,
    var encryption : String? = null,
    var protocolData : String? = null,
    var cacheDuration : Int? = null,
    var useExpiredCache : Boolean? = null,
    var concurrency : Boolean? = null,
    var skipConcurrencyOnError : Boolean? = null,
    var downloadKeyDuration : String? = null,
    var padIn : Int? = null,
    var padOut : Int? = null,
    var endTime : Int? = null,
    var errorCode : String? = null,
    var tags : ArrayList<String>? = ArrayList()
) {
    /**
     * Each null becomes an empty string, so the entity never holds null. playbackResourceToken
     * feeds playbackSessionId, and the numeric, boolean, errorCode and tags fields are dropped.
     */
    fun toContentSourceEntity(): ContentSource {
        return ContentSource(
            contentId = contentId ?: "",
            playbackResourceId = playbackResourceId ?: "",
            playbackSessionId = playbackResourceToken ?: "",
            contentUrl = contentUrl ?: "",
            protocol = protocol ?: "",
            encryption = encryption ?: "",
        )
    }
}
