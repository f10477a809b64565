package ar.com.midarix.attv.android.myminerva.models.config

import ar.com.midarix.attv.android.myminerva.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holder of the Gson-mapped types for remote pack configuration. It is Serializable, so every
 * nested type it holds must be Serializable too, or Java serialization fails at runtime.
 */
class RemotePacksConfigModel : Serializable {

    /**
     * Each serialized name is the literal JSON value. An empty string maps to EMPTY, whose
     * drawable id is null, so callers must handle null.
     */
    enum class TagType {
        @SerializedName("tag_beneficio") BENEFIT,
        @SerializedName("tag_promo") PROMO,
        @SerializedName("tag_novedad") NEWS,
        @SerializedName("") EMPTY;

        val drawableResId: Int?
            get() = when (this) {
                BENEFIT -> R.drawable.tag_beneficio
                PROMO -> R.drawable.tag_promo
                NEWS -> R.drawable.tag_novedad
                EMPTY -> null
            }
    }

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor that Gson uses. Keys
     * missing from the JSON keep these defaults.
     */
    data class PromoInfo(
        @SerializedName("tag") val tagType: TagType = TagType.EMPTY,
        @SerializedName("icon") val icon: PromoIconType = PromoIconType.EMPTY,
        @SerializedName("type") val type: String = "",
        @SerializedName("promoDescription") val promoDescription: String = "",
        @SerializedName("endDate") val endDate: String = ""
    ) : Serializable

    /**
     * Only the "android" object is read. Other keys in the card are ignored.
     */
    data class PromoInfoCard(
        @SerializedName("android") val promoInfo: PromoInfo = PromoInfo()
    ) : Serializable

    data class Payment(
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("descriptionPromo") val descriptionPromo: String = ""
    ) : Serializable

    data class PendingCancelModal(
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("actions") val actions: Actions = Actions()
    ) : Serializable

    /**
     * An empty "icon" value maps to EMPTY, which has no icon drawable.
     */
    enum class PromoIconType {
        @SerializedName("icon_beneficio") BENEFIT,
        @SerializedName("icon_promo") PROMO,
        @SerializedName("icon_novedad") NEWS,
        @SerializedName("") EMPTY;

        val drawablePromoIconResId: Int?
            get() = when (this) {
                BENEFIT -> R.drawable.icon_beneficio
                PROMO -> R.drawable.icon_promo
                NEWS -> R.drawable.icon_beneficio
                EMPTY -> null
            }
    }

    data class PaymentInfo(
        @SerializedName("android") val payment: Payment = Payment()
    ) : Serializable

    data class PromoSubModal(
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = ""
    ) : Serializable

    data class PromoAlert(
        @SerializedName("type") val type: PromoType = PromoType.EMPTY,
        @SerializedName("description") val description: String = ""
    ) : Serializable

    data class PromoSubscriptionPackModal(
        @SerializedName("android") val promoSubModal: PromoSubModal = PromoSubModal()
    ) : Serializable
}
