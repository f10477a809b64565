package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Response of a content purchase. The nested ParentalData class holds the parental
// rating settings of a user.
@Serializable
class PurchaseContentResponseData {

    @Serializable
    class PurchaseResult {
        @Serializable
        class UserData {

            /**
             * Declares no properties, so decoding keeps no data from it.
             */
            @Serializable
            class CurrentSessionDevice

            /**
             * Every field is nullable and defaults to null, so a key missing from the JSON decodes
             * as null instead of failing; null is distinct from false or zero.
             */
            @Serializable
            data class ParentalData (

                var movieRatingId : Int? = null,
                var movieRating : String? = null,

                var tvRatingId : Int? = null,
                var tvRating : String? = null,

                var suggestiveDialog : Boolean? = null,
                var language : Boolean? = null,
                var sexRating : Boolean? = null,
                var violence : Boolean? = null,

                @SerialName("fantasyViolence")
                var fantasyViolence : Boolean? = null,

                var unlockTimeout : Int? = null,
                var blockUnrated : Boolean? = null
            )
        }
    }
}
