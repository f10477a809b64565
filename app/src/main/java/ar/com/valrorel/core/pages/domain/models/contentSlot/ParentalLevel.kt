/*
 * Immutable value holding a rating label, its numeric id and a restricted flag.
 */
package ar.com.valrorel.core.pages.domain.models.contentSlot

data class ParentalLevel(
    val rating: String, val ratingId: Int, val restricted: Boolean
)
