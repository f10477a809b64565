/*
 * Maps a JSON page of content items into IContentListDataResponse, letting callers read the items
 * and the more-pages flag without depending on this concrete type.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentM11DataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A response missing either key still parses, yielding no items and no next page.
 */
@Serializable
data class ContentListM11DataResponse(
    @SerialName("content")
    val contents: List<ContentM11DataResponse> = listOf(),
    @SerialName("hasNextPage")
    val hasNextPage: Boolean = false,
) : IContentListDataResponse {
    override fun getterContents(): List<IContentDataResponse> {
        // List covariance lets the concrete item list serve as the interface-typed list.
        return contents
    }
    override fun getterHasNextPage(): Boolean {
        return hasNextPage
    }
}
