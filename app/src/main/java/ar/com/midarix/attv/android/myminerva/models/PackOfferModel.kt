package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Answer of the partner offer call: the token to link the account and the pack status.
data class PackOfferModel(
    @SerializedName("token") val token: String = "",
    @SerializedName("status") val status: String = ""
) {
    // Price and length of a partner offer; duration is in days.
    data class OfferModel(
        @SerializedName("duration") val duration: String = "",
        @SerializedName("price") val price: Float = 0f,
        @SerializedName("realPrice") val realPrice: Float = 0f,
        @SerializedName("productPid") val productPid: String = ""
    ) : Serializable
}
