/*
 * Holds one price's tax-included and duty-free amounts plus its tax rate as Float fields read from
 * the matching JSON keys, each defaulting to 0 in the Kotlin constructor.
 */
package ar.com.midarix.attv.android.myminerva.myAccount.bundles.models

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("taxRate")
    val taxRate: Float = 0F,
    @SerializedName("taxIncludedChargeAmount")
    val taxIncludedChargeAmount: Float = 0F,
    @SerializedName("taxIncludedAmount")
    val taxIncludedAmount: Float = 0F,
    @SerializedName("dutyFreeChargeAmount")
    val dutyFreeChargeAmount: Float = 0F,
    @SerializedName("dutyFreeAmount")
    val dutyFreeAmount: Float = 0F,

)
