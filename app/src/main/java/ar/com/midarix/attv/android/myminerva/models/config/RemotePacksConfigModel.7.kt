package ar.com.midarix.attv.android.myminerva.models.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemotePacksConfigModel : Serializable {

    /**
     * Every field has a default, so Kotlin also gives this class a no-arg constructor, and an
     * absent key keeps its empty default instead of null. The key "suscriptionDetail" must match
     * the remote config spelling; the property name may differ, but changing the string breaks the
     * mapping.
     */
    data class OfferLanding(
        @SerializedName("imageHeroPack")
        val imageHeroPack: ImageHeroPack = ImageHeroPack(),
        @SerializedName("logoPack")
        val logoPack: LogoPack = LogoPack(),
        @SerializedName("infoPack")
        val infoPack: InfoPack = InfoPack(),
        @SerializedName("stripesPoster")
        val stripesPoster: StripesPoster = StripesPoster(),
        @SerializedName("suscriptionDetail")
        val subscriptionDetail: SubscriptionDetail = SubscriptionDetail(),
        @SerializedName("cta")
        val cta: String = "",
        @SerializedName("ctaWithPromo")
        val ctaWithPromo: String = "",
        @SerializedName("legal")
        val legal: Legal = Legal(),
        @SerializedName("promoAlert")
        val promoAlert: PromoAlert = PromoAlert(),
        @SerializedName("promoSubscriptionPackModal")
        val promoSubscriptionPackModal: PromoSubscriptionPackModal = PromoSubscriptionPackModal()
    ) : Serializable

    /**
     * id and colors have no defaults, so every construction must pass both; id may still be null.
     * order defaults to Int.MAX_VALUE, which puts an unranked pack after any ranked one in an
     * ascending sort.
     */
    data class Pack(
        @SerializedName("id")
        val id: String?,

        @SerializedName("title")
        val title: String = "",

        @SerializedName("titleStandard")
        val titleStandard: String? = null,

        @SerializedName("titlePremium")
        val titlePremium: String? = null,

        @SerializedName("order")
        val order: Int = Int.MAX_VALUE,

        @SerializedName("description")
        val description: Description = Description(),

        @SerializedName("img_resource")
        val img: ImgResource? = ImgResource.EMPTY,

        @SerializedName("colors")
        val colors: Color,

        @SerializedName("footerLabel")
        val footerLabel: FooterLabel? = FooterLabel(),

        @SerializedName("landings")
        val landings: Landings? = null,

        @SerializedName("promoInfo")
        val promoInfo: PromoInfo? = null,

        @SerializedName("promoInfoCard")
        val promoInfoCard: PromoInfoCard = PromoInfoCard()
    )
}
