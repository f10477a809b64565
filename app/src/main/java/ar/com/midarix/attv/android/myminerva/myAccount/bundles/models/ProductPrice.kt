/*
 * Pairs a required Price with string fields for type, subtype, price type and recurring charge
 * period, each mapped from the same-named JSON key.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import com.google.gson.annotations.SerializedName

data class ProductPrice(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("subType")
    val subType: String = "",
    @SerializedName("recurringChargePeriod")
    val recurringChargePeriod: String = "",
    @SerializedName("priceType")
    val priceType: String = "",
    @SerializedName("price")
    val price: Price
)
