package ar.com.midarix.attv.android.myminerva.models.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemotePacksConfigModel : Serializable {

    /**
     * No defaults here, so a key missing from the JSON is not filled in. The key
     * "suscriptionDetail" must stay spelled as the payload sends it.
     */
    data class LandingsFlex(
            @SerializedName("infoPack")
            val infoPack: FlexInfoPack,
            @SerializedName("suscriptionDetail")
            val subscriptionDetail: FlexSubscriptionDetail
    )

    /**
     * All parameters have defaults, so Kotlin adds a no-arg constructor and Gson keeps these
     * defaults for missing keys.
     */
    data class LandingStripe(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("imgURL")
        val imageStripeUri: String = ""
    ): Serializable

    data class Landings(
        @SerializedName("offer")
        val offerLanding: OfferLanding = OfferLanding(),
        @SerializedName("active")
        val activeLanding: ActiveLanding = ActiveLanding()
    ): Serializable

    data class LegalDetail(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("legalesURL")
        val legalUri: String = "",
        @SerializedName("termsCondition")
        val termsCondition: String = ""
    ): Serializable

    data class Legal(
        @SerializedName("android")
        val legalDetail: LegalDetail = LegalDetail()
    ): Serializable

    /**
     * Only the "android" entry is read.
     */
    data class LogoPack(
        @SerializedName("android")
        val imageLogoUri: String = "",
        @SerializedName("androidOpen")
        val imageLogoUriOpen: String = ""
    ): Serializable

    /**
     * Nullable, unlike LogoPack: an absent URL stays null, not "".
     */
    data class LogoPackActive(
        @SerializedName("logoUrl")
        val imageLogoUrl: String? = null,
        @SerializedName("bannerImageUrl")
        val bannerImageUrl: String? = null,
        @SerializedName("upgradeImageUrl")
        val upgradeImageUrl: String? = null
    ): Serializable

    data class MigrationFanEmptyState(
        @SerializedName("android")
        val emptyStateData: EmptyStateData
    )

}
