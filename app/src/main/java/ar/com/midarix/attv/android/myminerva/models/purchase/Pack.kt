/*
 * Models one pack as Gson reads it from JSON, with each field bound to its serialized key and two
 * nested enums turning fixed pack-type and status strings into constants. Nullable fields may be
 * missing from the JSON, while the rest carry Kotlin defaults.
 */
package ar.com.midarix.attv.android.myminerva.models.purchase

import ar.com.midarix.attv.android.myminerva.models.FlexOfferModel
import com.google.gson.annotations.SerializedName

/**
 * The "package" key fills packageX; offer holds a single Offer and offers a list of
 * FlexOfferModel, and either may be null.
 */
data class Pack(
        @SerializedName("installed")
        val installed: Boolean = false,
        @SerializedName("offer")
        val offer: Offer?,
        @SerializedName("package")
        val packageX: String = "",
        @SerializedName("serviceStore")
        val serviceStore: String = "",
        @SerializedName("expiration")
        val expiration: String?,
        @SerializedName("renovation")
        val renovation: String?,
        @SerializedName("activatedPackType")
        val activatedPackType: ActivatedPackType?,
        @SerializedName("cancellationEnabled")
        val cancellationEnabled: Boolean = false,
        @SerializedName("status")
        val status: Status?,
        @SerializedName("type")
        val type: String = "",
        @SerializedName("hasGrillaMensualActivo")
        val hasGrillaMensualActivo: Boolean = false,
        @SerializedName("offers")
        val offers: List<FlexOfferModel>?,
) {
    /**
     * Reading accepts the upper, capitalised or lower spelling, so "mensual" gives MONTHLY;
     * writing uses the upper-case value.
     */
    enum class ActivatedPackType {
        @SerializedName(value = "MENSUAL", alternate = ["Mensual", "mensual"])
        MONTHLY,
        @SerializedName(value = "TEMPORAL", alternate = ["Temporal", "temporal"])
        TEMPORAL,
        @SerializedName(value = "STANDARD", alternate = ["Standard", "standard"])
        STANDARD,
        @SerializedName(value = "PREMIUM", alternate = ["Premium", "premium"])
        PREMIUM
    }

    /**
     * No alternate spellings are listed here, so "PENDIENTE DE DESACTIVACION" must match exactly,
     * spaces and case included.
     */
    enum class Status {
        @SerializedName(value = "ACTIVO")
        ACTIVE,
        @SerializedName(value = "PENDIENTE DE DESACTIVACION")
        PENDING_DEACTIVATION,
        @SerializedName(value = "INACTIVO")
        INACTIVE
    }
}
