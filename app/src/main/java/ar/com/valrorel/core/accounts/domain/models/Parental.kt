/*
 * Holds movie and TV rating ids with their labels, content flags, an unrated-content flag and an
 * unlock timeout, as one serializable value.
 */
package ar.com.valrorel.core.accounts.domain.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts input that leaves any field out; ids and the
 * timeout fall back to -1, and flags to false.
 */
@Serializable
data class Parental(
    val movieRatingId: Int = -1,
    val movieRating: String = "",
    val tvRatingId: Int = -1,
    val tvRating: String = "",
    val suggestiveDialog: Boolean = false,
    val language: Boolean = false,
    val sexRating: Boolean = false,
    val violence: Boolean = false,
    val fantasyViolence: Boolean = false,
    val blockUnrated: Boolean = false,
    val unlockTimeout: Int = -1,
)
