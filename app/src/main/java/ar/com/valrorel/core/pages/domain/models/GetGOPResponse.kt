/*
 * Pairs one returned stripe with a flag saying whether more pages exist.
 */
package ar.com.valrorel.core.pages.domain.models

data class GetGOPResponse(
    val stripe: IStripe,
    val hasNextPage: Boolean
)
