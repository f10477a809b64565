/*
 * Holds the serialized "vod" value, defaulting to an empty string when absent.
 */
package ar.com.valrorel.core.contentConfig.data.remote.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ContentConfigVodModel(
    var vod: String? = ""
)
