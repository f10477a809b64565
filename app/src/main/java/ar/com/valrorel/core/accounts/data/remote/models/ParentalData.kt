package ar.com.valrorel.core.accounts.data.remote.models

import kotlinx.serialization.Serializable

/** An account's parental settings as the server sends them; absent keys decode as null. */
@Serializable
data class ParentalData(
    val movieRatingId: Int? = null,
    val movieRating: String? = null,
    val tvRatingId: Int? = null,
    val tvRating: String? = null,
    val suggestiveDialog: Boolean? = null,
    val language: Boolean? = null,
    val sexRating: Boolean? = null,
    val violence: Boolean? = null,
    val fantasyViolence: Boolean? = null,
    val blockUnrated: Boolean? = null,
    val unlockTimeout: Int? = null,
)
