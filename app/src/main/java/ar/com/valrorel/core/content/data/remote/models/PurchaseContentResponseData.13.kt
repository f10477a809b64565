package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

/**
 * purchaseResult has no default, so decoding fails when the payload omits it; missing errorCode or
 * errorDetail fall back to their defaults.
 */
@Serializable
data class PurchaseContentResponseData(
    val purchaseResult: PurchaseResult,
    val errorCode: Int = 0,
    val errorDetail: String = ""
) {
    /**
     * Every field has a default, so an empty object still decodes, leaving userData null.
     */
    @Serializable
    data class PurchaseResult(
        val serverId: String = "",
        val userData: UserData? = null,
        val profileId: String = ""
    ) {
        @Serializable
        data class UserData(
            val parentalData: ParentalData? = null
        ) {
            // Parental control settings; every field is optional in the payload.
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
                val unlockTimeout: Int? = null,
                val blockUnrated: Boolean? = null
            )
        }
    }
}
