/*
 * One page of stripes, plus the offset and the flag for fetching the next page.
 */
package ar.com.valrorel.core.pages.domain.models

data class GetSectionStripesResponse(
    val stripes: List<IStripe>,
    val nextOffset: Int,
    val hasNextPage: Boolean,
)
