/*
 * Contract for one page of related content: a next-page flag, the items on this page, and
 * conversion to RelatedContentLegacy.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.RelatedContentLegacy

sealed interface IRelatedContentListDataResponse {

    fun getterHasNextPage(): Boolean
    fun getterContents(): List<IContentDataResponse>

    fun toRelatedContentLegacy(): RelatedContentLegacy
}
