package ar.com.midarix.attv.android.myminerva.models

import com.google.gson.annotations.SerializedName

// Body of the purchase (rent) request of a content at the price shown to the user.
data class PurchaseParams(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("price") val price: Float
)
