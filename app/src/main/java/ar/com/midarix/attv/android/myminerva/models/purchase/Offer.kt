package ar.com.midarix.attv.android.myminerva.models.purchase

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// The offer a purchasable pack is sold with.
data class Offer(
    @SerializedName("offer") val offer: String = "",
    @SerializedName("offeringPrice") val offeringPrice: Int = 0,
    @SerializedName("offeringRealPrice") val offeringRealPrice: Int = 0,
    @SerializedName("promotion") val promotion: Promotion = Promotion(type = "")
) : Serializable
