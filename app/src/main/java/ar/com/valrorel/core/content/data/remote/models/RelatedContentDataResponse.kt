/*
 * Decodes one page of related content from the JSON keys "hasNextPage" and "content", falling back
 * to false and an empty list when a key is absent, and serves it through
 * IRelatedContentListDataResponse.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelatedContentDataResponse(
        @SerialName("hasNextPage")
        val hasNextPage: Boolean = false,
        @SerialName("content")
        val contents: List<ContentDataResponse> = emptyList()
) : IRelatedContentListDataResponse {
    override fun getterContents(): List<IContentDataResponse> = contents
    override fun getterHasNextPage(): Boolean = hasNextPage
    /**
     * Builds the legacy model from the same paging flag and converts each item with
     * toContentModelLegacy, keeping the item order.
     */
    override fun toRelatedContentLegacy(): RelatedContentLegacy =
            RelatedContentLegacy(hasNextPage,
                    contents.map { it.toContentModelLegacy() })
}
