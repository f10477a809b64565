package ar.com.midarix.attv.android.myminerva.models.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Nested data holders of the remote packs configuration: explore info, disabled
// subscriptions, Disney offers, pack details, empty-state texts and pack descriptions.
class RemotePacksConfigModel : Serializable {

    data class ExploreInfo(
        @SerializedName("android")
        val android: AndroidExploreInfo = AndroidExploreInfo()
    ) : Serializable {
    }

    /**
     * The JSON key "android" fills alertEmptyStateMessage. Unlike ExploreInfo, DisneyOffers and
     * Detail, this class is not Serializable.
     */
    data class DisabledSubscription(
        @SerializedName("android")
        val alertEmptyStateMessage: AlertEmptyStateMessage
    )

    data class DisneyOffers(
        @SerializedName("standard")
        val standard: DisneyOffersType,
        @SerializedName("premium")
        val premium: DisneyOffersType
    ) : Serializable

    data class DisneyOffersType(
        @SerializedName( "logo")
        val logo: String = "",
        @SerializedName("benefits")
        val benefits: List<DescriptionBenefits> = listOf()
    ) : Serializable

    /**
     * disneyOfferType has no SerializedName, so Gson binds it by its field name. It and
     * description are var, so they can change after parsing.
     */
    data class Detail(
        @SerializedName("order")
        val order: Int = Int.MAX_VALUE,
        @SerializedName("icon")
        val icon: Icon,
        @SerializedName("description")
        var description: String = "",
        var disneyOfferType: String? = null
    ) : Serializable

    /**
     * Not Serializable, as with DescriptionPack.
     */
    data class EmptyStateData (
        @SerializedName("title")
        val title: String,
        @SerializedName("subtitle")
        val subtitle: String,
        @SerializedName("cta")
        val cta: String
    )

    data class DescriptionPack (
        @SerializedName("description")
        val description: String = "",
        @SerializedName("promoText")
        val promoText: String = ""
    )
}
