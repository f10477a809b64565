/*
 * Models a pack-offer response as Gson-mapped data classes: the top-level model holds a list of
 * packages, each package holds its offers and a status, and each offer carries one promotion. Gson
 * matches JSON keys only through the SerializedName strings, so a property can be renamed freely
 * but an annotation string must keep matching the payload.
 */
package ar.com.midarix.attv.android.myminerva.models.ottsFan

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only the nested classes implement Serializable, not this outer model. Because packages has no
 * default, the class has no no-argument constructor, so these defaults are not guaranteed to fill
 * keys missing from the JSON.
 */
data class NewPackOfferModel(
    @SerializedName("cancelling")
    val cancelling: Boolean = false,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("offeringToken")
    val offeringToken: String = "",
    @SerializedName("packages")
    val packages: List<Package>,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("type")
    val type: String = ""
) {

    /**
     * Gson maps the status string to these constants by their annotation names, so the payload's
     * Spanish values become ACTIVE, INACTIVE and the rest.
     */
    enum class Status {
        @SerializedName("ACTIVO") ACTIVE,
        @SerializedName("INACTIVO") INACTIVE,
        @SerializedName("PENDIENTE DE DESACTIVACION") PENDING_DEACTIVATION,
        /**
         * An empty status string maps here, and EMPTY is also the Package default.
         */
        @SerializedName("") EMPTY
    }

    /**
     * A Package holds a List of Offer and each Offer holds a Promotion, so all three must stay
     * Serializable for a Package to serialize.
     */
    data class Offer(
        @SerializedName("isActive")
        val isActive: Boolean = false,
        @SerializedName("offer")
        val offer: String = "",
        @SerializedName("offerPid")
        val offerPid: String = "",
        @SerializedName("offeringCurrency")
        val offeringCurrency: String = "",
        @SerializedName("offeringPrice")
        val offeringPrice: Int = 0,
        @SerializedName("offeringRealPrice")
        val offeringRealPrice: Int = 0,
        @SerializedName("offeringType")
        val offeringType: String? = "",
        @SerializedName("promotion")
        val promotion: Promotion
    ): Serializable

    /**
     * The property is packageName while the JSON key stays "package"; only the annotation links
     * them.
     */
    data class Package(
        @SerializedName("activatedPackType")
        val activatedPackType: String? = "",
        @SerializedName("activationUrl")
        val activationUrl: String = "",
        @SerializedName("activeProductPid")
        val activeProductPid: String = "",
        @SerializedName("cancellationEnabled")
        val cancellationEnabled: Boolean = false,
        @SerializedName("expiration")
        val expiration: String? = "",
        @SerializedName("linked")
        val linked: Boolean = false,
        @SerializedName("offers")
        val offers: List<Offer>,
        @SerializedName("owner")
        val owner: String? = "",
        @SerializedName("package")
        val packageName: String = "",
        @SerializedName("renovation")
        val renovation: String? = "",
        @SerializedName("serviceStore")
        val serviceStore: String = "",
        @SerializedName("status")
        val status: Status = Status.EMPTY,
        @SerializedName("statusId")
        val statusId: Int = 0,
        @SerializedName("type")
        val type: String = ""
    ): Serializable

    /**
     * The discount arrives under the key "porcentajeDescuento" and is read into
     * percentageDiscount.
     */
    data class Promotion(
        @SerializedName("isBeneficio")
        val isBeneficio: Boolean = false,
        @SerializedName("isNovedad")
        val isNovedad: Boolean = false,
        @SerializedName("isPromo")
        val isPromo: Boolean = false,
        @SerializedName("porcentajeDescuento")
        val percentageDiscount: Int? = 0,
        @SerializedName("promoDuration")
        val promoDuration: Int? = 0,
        @SerializedName("promoPID")
        val promoPID: Int? = 0,
        @SerializedName("promoPrice")
        val promoPrice: Int? = 0,
        @SerializedName("promoPriceFinal")
        val promoPriceFinal: Int? = 0,
        @SerializedName("type")
        val type: String = ""
    ): Serializable

}
