/*
 * Decodes one page of related content whose items are ContentM11DataResponse, from the keys
 * "hasNextPage" and "content" (false and empty when absent), behind
 * IRelatedContentListDataResponse.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelatedM11ContentDataResponse(
        @SerialName("hasNextPage")
        val hasNextPage: Boolean = false,
        @SerialName("content")
        val contents: List<ContentM11DataResponse> = emptyList()
) : IRelatedContentListDataResponse {
    /**
     * Kotlin's List is covariant, so the ContentM11DataResponse list is returned as the
     * interface-typed list with no mapping step.
     */
    override fun getterContents(): List<IContentDataResponse> = contents
    override fun getterHasNextPage(): Boolean = hasNextPage
    override fun toRelatedContentLegacy(): RelatedContentLegacy =
            RelatedContentLegacy(hasNextPage,
                    contents.map { it.toContentModelLegacy() })
}
