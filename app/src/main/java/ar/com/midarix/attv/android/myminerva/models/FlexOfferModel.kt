package ar.com.midarix.attv.android.myminerva.models

import ar.com.midarix.attv.android.myminerva.models.purchase.Promotion
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// One offer of a flex pack: monthly or for a number of days, with an optional promotion.
data class FlexOfferModel(
    @SerializedName("offer") val offer: String = "",
    @SerializedName("offerDuration") val offerDuration: Int? = null,
    @SerializedName("offeringPrice") val offeringPrice: Int = 0,
    @SerializedName("offeringType") val offeringType: OfferingType = OfferingType.MONTHLY,
    @SerializedName("promotion") val promotion: Promotion = Promotion(type = "")
) : Serializable {

    // A promotion is present when the server gives it a type.
    fun hasPromo() = promotion.type.isNotEmpty()

    enum class OfferingType {
        @SerializedName(value = "MENSUAL", alternate = ["Mensual", "mensual"])
        MONTHLY,
        @SerializedName(value = "TEMPORAL", alternate = ["Temporal", "temporal"])
        TEMPORAL
    }

    // Offers the screens recognise by their period string.
    enum class Offer(val period: String) {
        GRILLA_FLEX_MENSUAL("GRILLA_FLEX_MENSUAL")
    }
}
