/*
 * Result of a section fetch: the section title and its stripes.
 */
package ar.com.valrorel.core.pages.domain.models

data class GetSectionResponse(
    val stripes: List<IStripe>,
    val title: String
)
