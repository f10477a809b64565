/*
 * Models a page of channel content: the JSON key "content" fills contents, and missing fields
 * default to false and an empty list.
 */
package ar.com.valrorel.core.channels.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewChannelsContentDataResponse(
    val hasNextPage: Boolean = false,
    @SerialName("content") val contents: List<ContentDataResponse> = listOf()
)
