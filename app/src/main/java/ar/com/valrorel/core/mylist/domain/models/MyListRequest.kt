/*
 * Bundles page number, page size and implementations for a paged list request.
 */
package ar.com.valrorel.core.mylist.domain.models

import ar.com.valrorel.core.content.domain.models.Implementations

data class MyListRequest(
    val page: Int,
    val size: Int,
    val implementations: Implementations
)
