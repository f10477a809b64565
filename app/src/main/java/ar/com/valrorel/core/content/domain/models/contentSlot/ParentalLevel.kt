/*
 * Serializable parental rating; every field has a default, so absent keys still decode as
 * unrestricted.
 */
package ar.com.valrorel.core.content.domain.models.contentSlot

import kotlinx.serialization.Serializable

@Serializable
data class ParentalLevel (
    val rating: String = "",
    val ratingId: Int = 0,
    val ratingType: String = "",
    val restricted: Boolean = false
)
