/*
 * Carries a pack's promotion flags, promo duration and prices as read by Gson; implementing
 * Serializable lets it pass through Java serialization.
 */
package ar.com.midarix.attv.android.myminerva.models.purchase

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * type is the only field without a default, so Kotlin callers must always pass it.
 */
data class Promotion(
        @SerializedName("isPromo")
        val isPromo: Boolean = false,
        @SerializedName("isNovedad")
        val isNovedad: Boolean = false,
        @SerializedName("isBeneficio")
        val isBeneficio: Boolean = false,
        @SerializedName("promoDuration")
        val promoDuration: Int = 0,
        @SerializedName("promoPrice")
        val promoPrice: Int = 0,
        @SerializedName("promoPriceFinal")
        val promoPriceFinal: Int = 0,
        @SerializedName("type")
        val type: String
): Serializable
