/*
 * Reads one page of content items from the JSON key "content" and exposes them, with the next-page
 * flag, through the IContentListDataResponse getters.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentListDataResponse(
    @SerialName("content")
    val contents: List<ContentDataResponse> = emptyList(),
    val hasNextPage: Boolean = false
): IContentListDataResponse {
    /**
     * If the content key is absent, this returns an empty list rather than null.
     */
    override fun getterContents(): List<IContentDataResponse> {
        return this.contents
    }

    /**
     * If the payload omits the flag, this is false.
     */
    override fun getterHasNextPage(): Boolean {
        return this.hasNextPage
    }
}
