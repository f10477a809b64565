/*
 * Inputs for paging through a stripe list that is already known, with a page size, an offset, and
 * id lists for filtering and for adult stripes.
 */
package ar.com.valrorel.core.pages.domain.models

import ar.com.valrorel.core.content.domain.models.Implementations

data class GetSectionStripesRequest(
    val stripes: List<IStripe>,
    val language: String,
    val filteredStripeIds: List<String>,
    val paginationSize: Int,
    val offset: Int,
    val adultStripes: List<String>,
    val implementations: Implementations
)
