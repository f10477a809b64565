package ar.com.valrorel.domain.entity

import ar.com.valrorel.torefactor.ContentModel

/** A content's detail: the item and the contents related to it. */
data class DetailEntity(
    val item: ContentModel,
    val related: Related
) {
    data class Related(
        val hasNextPage: Boolean,
        val contents: List<ContentModel>
    )
}
