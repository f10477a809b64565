/*
 * Gson model pairing a tax-included charge amount with its PriceAlteration list, defaulting to
 * zero and empty.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import com.google.gson.annotations.SerializedName

data class ProductPriceInventory(
    @SerializedName("taxIncludedChargeAmount")
    val taxIncludedChargeAmount: Float = 0.0f,
    @SerializedName("priceAlterations")
    val priceAlterations: List<PriceAlteration> = emptyList(),
)
