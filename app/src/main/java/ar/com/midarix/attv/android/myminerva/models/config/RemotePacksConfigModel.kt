/*
 * Models a remote configuration of subscription packs, parsed with Gson: the pack catalog,
 * flex-offer landing texts, alert and empty-state copy, and product packs that carry hero
 * metadata. Nested data classes follow the JSON tree key by key through @SerializedName, and many
 * are one-field wrappers that unwrap an "android" key holding the platform payload. The code
 * itself only looks things up and assembles strings. getPack searches the catalog, FlexInfoPack
 * and CancelModal fill placeholders in configured templates from offer or pack data, the
 * hero-metadata methods project product packs, and the enums turn JSON codes into drawables or
 * colors. Every property is a val except the two var fields of Detail.
 */
package ar.com.midarix.attv.android.myminerva.models.config

import android.content.Context
import android.os.Parcelable
import androidx.core.content.ContextCompat
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.FlexOfferItem
import ar.com.midarix.attv.android.myminerva.models.FlexOfferModel.OfferingType
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import ar.com.midarix.attv.android.myminerva.utils.toDateString
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * Root of the parsed configuration. config is the catalog that getPack searches, and productPacks
 * feeds the two hero-metadata methods. Inside this class the bare name Pack resolves to the nested
 * catalog type, so productPacks names the top-level Pack by its full package path.
 */
data class RemotePacksConfigModel(
    @SerializedName("landingsFlex") val landingsFlex: LandingsFlex,
    @SerializedName("config_packs") val config: List<Pack> = emptyList(),
    @SerializedName("migrationFanEmptyState") val migrationFanEmptyState: MigrationFanEmptyState,
    @SerializedName("disabledSubscription") val disabledSubscription: DisabledSubscription,
    @SerializedName("disabledSubscriptionOpenFlexAR") val disabledSubscriptionOpenFlexAR: DisabledSubscription,
    @SerializedName("subscriptionsAlerts") val subscriptionsAlerts: SubscriptionsAlerts,
    @SerializedName("product_packs") val productPacks: List<ar.com.midarix.attv.android.myminerva.models.config.Pack> = listOf()
) : Serializable {

    // First pack whose id contains the given id, ignoring case.
    fun getPack(packId: String): Pack? =
        config.firstOrNull { it.id?.contains(packId, ignoreCase = true) == true }

    /**
     * Button labels shared by CancelModal and PendingCancelModal; both default to empty strings.
     */
    data class Actions(
        @SerializedName("ok") val ok: String = "",
        @SerializedName("cancel") val cancel: String = "",
    ) : Serializable

    /**
     * Texts and images for the landing of a pack that is already active. upgradeCTA and
     * downgradeCTA stay null when the JSON omits them, whereas the nested objects fall back to
     * empty instances.
     */
    data class ActiveLanding(
        @SerializedName("heroPack") val heroPack: HeroPack = HeroPack(),
        @SerializedName("logoPack") val logoPack: LogoPackActive = LogoPackActive(),
        @SerializedName("infoPack") val infoPackActive: InfoPackActive = InfoPackActive(),
        @SerializedName("paymentInfo") val paymentInfo: PaymentInfo = PaymentInfo(),
        @SerializedName("suscriptionDetail") val subscriptionDetail: SubscriptionDetailActive = SubscriptionDetailActive(),
        @SerializedName("footerInfo") val footerInfo: FooterInfo = FooterInfo(),
        @SerializedName("cancelModal") val cancelModal: CancelModal = CancelModal(),
        @SerializedName("upgradeCTA") val upgradeCTA: String? = null,
        @SerializedName("downgradeCTA") val downgradeCTA: String? = null,
        @SerializedName("pendingCancelModal") val pendingCancelModal: PendingCancelModal = PendingCancelModal(),
        @SerializedName("exploreInfo") val exploreInfo: ExploreInfo = ExploreInfo(),
    ) : Serializable

    data class AlertData(
        @SerializedName("openFullArAlert") val openFullArAlert: String,
        @SerializedName("errorEndpointLabel") val errorEndpointLabel: String,
        @SerializedName("flexBaseAlert") val flexBaseAlert: String
    )

    data class AlertEmptyStateMessage(
        @SerializedName("alertTitle") val alertTitle: String,
        @SerializedName("alertEnabled") val alertEnabled: Boolean,
        @SerializedName("emptyStateTitle") val emptyStateTitle: String,
        @SerializedName("emptyStateSubTitle") val emptyStateSubTitle: String,
        @SerializedName("emptyStateCta") val emptyStateCta: String,
        @SerializedName("emptyStateEnabled") val emptyStateEnabled: Boolean
    )

    /**
     * packId is numeric here, while catalog Pack ids are strings. It defaults to 0 when absent.
     */
    data class AndroidExploreInfo(
        @SerializedName("cta") val cta: String = "",
        @SerializedName("packID") val packId: Int = 0,
        @SerializedName("goTo") val goTo: String = ""
    ) : Serializable

    data class DescriptionBenefits(
        @SerializedName("description") val benefits: String = ""
    ) : Serializable

    /**
     * Both gradient colors are kept as the raw strings from the JSON and are not parsed into color
     * values.
     */
    data class Color(
        @SerializedName("gradient_light") val gradientLight: String = "",
        @SerializedName("gradient_dark") val gradientDark: String = ""
    ): Serializable

    data class Description(
        @SerializedName("android") val device: DescriptionPack = DescriptionPack()
    )


    /**
     * Cancel-confirmation copy. Its two getters choose a template and fill it from a PackModel.
     */
    data class CancelModal(
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("descriptionWithDate") val descriptionWithDate: String = "",
        @SerializedName("actions") val actions: Actions = Actions()
    ): Serializable {

        /**
         * Replaces every occurrence of the pack-name token with pack.title, so a template
         * "¿Cancelar [nombre del pack]?" with title "HBO" gives "¿Cancelar HBO?". A title without
         * the token comes back unchanged.
         */
        fun getTitleModal(pack: PackModel): String {
            return title.replace(NAME_PLACEHOLDER, pack.title)
        }

        fun getDescriptionModal(pack: PackModel): String {
            // A null or empty renovation selects the plain description, which gets no placeholder
            // substitution at all.
            return if (pack.renovation == null || pack.renovation?.length == 0) {
                description
            } else {
                // With a renovation present, both the name token and the date token are filled.
                // The date comes from toDateString with the dd/MM/yyyy pattern, matching the shape
                // of the token it replaces.
                descriptionWithDate.replace(NAME_PLACEHOLDER, pack.title)
                    .replace("[DD/MM/AAAA]", pack.renovation?.toDateString("dd/MM/yyyy")!!)}
        }

        companion object {
            /**
             * String.replace matches this token literally and case-sensitively, so the configured
             * texts must spell it exactly this way.
             */
            private const val NAME_PLACEHOLDER = "[nombre del pack]"
            private const val TIME_PLACEHOLDER = "[DD/MM/AAAA]"
        }
    }

    data class ExploreInfo(
        @SerializedName("android")
        val android: AndroidExploreInfo = AndroidExploreInfo()
    ) : Serializable {
    }

    /**
     * Used by both disabledSubscription and disabledSubscriptionOpenFlexAR. The android key
     * carries an alert and an empty state, each with its own enabled flag.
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

    /**
     * One Disney offer tier: a logo plus its benefit lines. Each benefit line is read from a
     * description key.
     */
    data class DisneyOffersType(
        @SerializedName( "logo")
        val logo: String = "",
        @SerializedName("benefits")
        val benefits: List<DescriptionBenefits> = listOf()
    ) : Serializable

    /**
     * One benefit row. order defaults to Int.MAX_VALUE, so a row without an order compares after
     * any row that has one. description and disneyOfferType are vars and can be set after parsing.
     * disneyOfferType has no SerializedName, so Gson maps it by its field name.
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

    /**
     * cancelUri is read from the cancelURL key. All three strings default to empty, so a missing
     * footer yields blank texts rather than null.
     */
    data class Footer constructor(
            @SerializedName("title")
            val title: String = "",

            @SerializedName("message")
            val message: String = "",

            @SerializedName("cancelURL")
            val cancelUri: String = ""
    ) : Serializable

    data class FooterInfo constructor(
            @SerializedName("android")
            val footer: Footer = Footer()
    ) : Serializable

    data class FooterLabelPack constructor(
            @SerializedName("text")
            val text: String = "",

            @SerializedName("promoText")
            val promoText: String = ""
    ) : Serializable

    data class FooterLabel constructor(
            @SerializedName("android")
            val footerLabelPack: FooterLabelPack = FooterLabelPack()
    ) : Serializable

    /**
     * Text templates for flex offers, one per offering kind, with [n] marking a duration and
     * %price% a price. monthlyHBOInfoPack is optional, and the two methods that use it fall back
     * to monthlyInfoPack when it is null.
     */
    data class FlexInfoPack constructor(
            @SerializedName("temporal_one_day")
            val temporalOneDayInfoPack: InfoPack,

            @SerializedName("temporal")
            val temporalInfoPack: InfoPack,

            @SerializedName("monthly")
            val monthlyInfoPack: InfoPack,

            @SerializedName("monthly_hbo")
            val monthlyHBOInfoPack: InfoPack? = null
    ) {
        /**
         * Descriptions get this token replaced by priceUnit followed by the offering price. The
         * HBO promo title gets the bare promo price instead.
         */
        private val pricePlaceHolder: String get() = "%price%"
        private val tempDurationPlaceHolder: String get() = "[n]"
        private val priceUnit: String get() = "$"

        /**
         * Chooses the title template by offering type. A one-day temporal offer uses its own title
         * verbatim. Otherwise [n] becomes offerDuration, so "Pack por [n] días" with a duration of
         * 7 gives "Pack por 7 días".
         */
        fun getPackDurationTitle(offerItem: FlexOfferItem): String {
            // This when is an expression with no else branch, so these two branches cover every
            // OfferingType.
            return when(offerItem.model.offeringType) {
                OfferingType.TEMPORAL -> {
                    if (offerItem.isOneDayDuration)
                        temporalOneDayInfoPack.title
                    else {
                        temporalInfoPack.title.replace(tempDurationPlaceHolder, offerItem.model.offerDuration.toString())
                    }
                }
                OfferingType.MONTHLY -> {
                    // The HBO template applies only when the item is HBO, is a promo, and the
                    // template exists; if any of the three fails, the regular monthly title is
                    // used. Its %price% gets promoPriceFinal without the $ unit that the
                    // descriptions add.
                    if (offerItem.isHbo && offerItem.isPromoType && monthlyHBOInfoPack != null) {
                        monthlyHBOInfoPack.title.replace(pricePlaceHolder, offerItem.model.promotion.promoPriceFinal.toString())
                    } else {
                        // Monthly titles also replace [n] with offerDuration, not with a price.
                        monthlyInfoPack.title.replace(tempDurationPlaceHolder, offerItem.model.offerDuration.toString())
                    }
                }
            }
        }

        /**
         * Returns the description with the price filled in. For a temporal or regular monthly
         * offer, "Pagás %price%" with an offeringPrice of 1500 becomes "Pagás $1500". The price is
         * concatenated to the $ sign in its toString form, with no formatting.
         */
        fun getOfferDescription(offerItem: FlexOfferItem): String {
            return when(offerItem.model.offeringType) {
                OfferingType.TEMPORAL -> {
                    temporalInfoPack.description.replace(pricePlaceHolder, priceUnit + offerItem.model.offeringPrice)
                }
                OfferingType.MONTHLY -> {
                    if (offerItem.isHbo && offerItem.isPromoType && monthlyHBOInfoPack != null) {
                        // The HBO promo description is returned exactly as configured, with no
                        // token replaced. It is chosen under the same three-part condition as the
                        // title.
                        monthlyHBOInfoPack.description
                    } else {
                        monthlyInfoPack.description.replace(pricePlaceHolder, priceUnit + offerItem.model.offeringPrice)
                    }
                }
            }
        }

        /**
         * Returns the descriptionInfo text unchanged. Unlike the other two methods, it never
         * consults the HBO template for monthly offers.
         */
        fun getOfferDescriptionInfo(offerItem: FlexOfferItem): String {
            return when(offerItem.model.offeringType) {
                OfferingType.TEMPORAL -> {
                    temporalInfoPack.descriptionInfo
                }
                OfferingType.MONTHLY -> {
                    monthlyInfoPack.descriptionInfo
                }
            }
        }
    }

    data class FlexSubscriptionDetail constructor(
            @SerializedName("temporal")
            val temporalSubscriptionDetail: Detail,

            @SerializedName("monthly")
            val monthlySubscriptionDetail: Detail
    )

    /**
     * Gson maps the JSON strings "linear" and "radial" onto these constants; a string matching
     * neither is read as null.
     */
    enum class TypeGradient {
        @SerializedName("linear")
        LINEAR,

        @SerializedName("radial")
        RADIAL
    }

    /**
     * colors holds raw color strings in their JSON order. type defaults to LINEAR.
     */
    data class GradientColor(
        @SerializedName("type") val type: TypeGradient = TypeGradient.LINEAR,
        @SerializedName("colors") val colors: List<String> = listOf(),
    ): Serializable

    data class HeroPack(
        @SerializedName("android") val gradientColor: GradientColor = GradientColor(),
    ): Serializable

    data class ImageHeroPack(
        @SerializedName("android") val imageHeroUri: String = "",
    ): Serializable

    data class HeroInfo(
        @SerializedName("logoImage") val logoImage: String = "",
        @SerializedName("status") val status: String = "",
        @SerializedName("info") val info: String = "",
    ): Serializable

    data class InfoPackActive(
        @SerializedName("android") val infoPack: HeroInfo = HeroInfo()
    ): Serializable

    /**
     * Codes that name a pack logo. EMPTY carries an empty serialized name and maps to no drawable.
     */
    enum class ImgResource {
        @SerializedName("pack_disney_plus")
        DISNEY_PLUS,

        @SerializedName("pack_universal")
        UNIVERSAL,

        @SerializedName("pack_combo")
        COMBO,

        @SerializedName("pack_disney")
        DISNEY,

        @SerializedName("pack_star")
        STAR,

        @SerializedName("pack_hbo")
        HBO,

        @SerializedName("pack_futbol")
        FUTBOL,

        @SerializedName("pack_paramount")
        PARAMOUNT,

        @SerializedName("pack_fox")
        FOX,

        @SerializedName("pack_grilla")
        GRILLA,

        @SerializedName("")
        EMPTY;

        /**
         * Null only for EMPTY; every other code maps to a bundled drawable.
         */
        val drawableLogoResId: Int? get() = when (this) {
            ImgResource.UNIVERSAL -> R.drawable.logo_pack_universal
            ImgResource.COMBO -> R.drawable.logo_pack_combo
            // DISNEY_PLUS and DISNEY share this branch, and the OTTV3 feature flag picks between
            // the two Disney logos. ConfigManager is asked on every read, so two reads can return
            // different results if the flag changes in between.
            ImgResource.DISNEY_PLUS, ImgResource.DISNEY -> if (ConfigManager.isFeatureFlagEnabled("OTTV3")) {
                R.drawable.logo_pack_disney_plus
            } else {
                R.drawable.logo_pack_disney
            }
            ImgResource.STAR -> R.drawable.logo_pack_star
            ImgResource.HBO -> R.drawable.logo_pack_hbo
            ImgResource.FUTBOL -> R.drawable.logo_pack_futbol
            ImgResource.PARAMOUNT -> R.drawable.logo_pack_paramount
            ImgResource.FOX -> R.drawable.logo_pack_fox
            ImgResource.GRILLA -> R.drawable.logo_pack_grilla
            ImgResource.EMPTY -> null
        }
    }

    /**
     * Icons for benefit rows. There is no empty constant, so drawableResId is non-null for every
     * value.
     */
    enum class Icon {
        @SerializedName("ic_pack_concurrent")
        CONCURRENT,

        @SerializedName("ic_pack_sports")
        SPORTS,

        @SerializedName("ic_pack_contents")
        CONTENTS,

        @SerializedName("ic_pack_acces")
        ACCESS,

        @SerializedName("ic_pack_movies")
        MOVIES,

        @SerializedName("ic_pack_offer")
        PACK_OFFER,

        @SerializedName("ic_pack_profiles")
        PROFILES,

        @SerializedName("ic_pack_download")
        DOWNLOAD,

        @SerializedName("ic_pack_screens")
        SCREEN,

        @SerializedName("icon_promo")
        PROMO;

        val drawableResId: Int get() = when (this) {
            Icon.CONCURRENT -> R.drawable.ic_pack_concurrent
            Icon.SPORTS -> R.drawable.ic_pack_sports
            Icon.CONTENTS -> R.drawable.ic_pack_contents
            Icon.ACCESS -> R.drawable.ic_pack_acces
            Icon.MOVIES -> R.drawable.ic_pack_movies
            Icon.PACK_OFFER -> R.drawable.ic_pack_offer
            Icon.PROFILES -> R.drawable.ic_pack_profiles
            Icon.DOWNLOAD -> R.drawable.ic_pack_download
            Icon.SCREEN -> R.drawable.ic_pack_screens
            Icon.PROMO -> R.drawable.icon_promo
        }
    }

    /**
     * One set of offer texts, also used per offering kind by FlexInfoPack. icon stays null when
     * absent, since Icon has no empty constant.
     */
    data class InfoPack(
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("titlePromo") val titlePromo: String = "",
        @SerializedName("pricePromo") val pricePromo: String = "",
        @SerializedName("descriptionPromo") val descriptionPromo: String = "",
        @SerializedName("descriptionInfo") val descriptionInfo: String = "",
        @SerializedName("icon") val icon: Icon? = null
    ): Serializable

    /**
     * Keeps the product packs whose android details carry a non-empty hero image URI, in list
     * order, and wraps each URI in an ImageHeroPack. An empty productPacks, or one with no such
     * URI, gives an empty list.
     */
    fun getMetadataImgHeroPacks(): List<ImageHeroPack> = productPacks
        .filter {pack ->
            pack.details.android?.imageHeroUri?.isNotEmpty() == true
        }.map { pack ->
            ImageHeroPack(imageHeroUri = pack.details.android?.imageHeroUri ?: "")
        }

    /**
     * Same projection for hero info: packs whose android details have a heroInfo are kept in
     * order, and their HeroInfo values are returned.
     */
    fun getMetadataInfoHeroPacks(): List<HeroInfo> = productPacks
        .filter { pack ->  pack.details.android?.heroInfo != null }
        .map { pack -> pack.details.android?.heroInfo ?: HeroInfo() }

    /**
     * Pairs the flex title and description templates with the temporal and monthly benefit rows.
     */
    data class LandingsFlex(
            @SerializedName("infoPack")
            val infoPack: FlexInfoPack,
            @SerializedName("suscriptionDetail")
            val subscriptionDetail: FlexSubscriptionDetail
    )

    data class LandingStripe(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("imgURL")
        val imageStripeUri: String = ""
    ): Serializable

    /**
     * Per-pack landings, one for offering the pack and one for showing it once it is active. Both
     * default to empty instances.
     */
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
     * Two logo URIs, read from the android and androidOpen keys.
     */
    data class LogoPack(
        @SerializedName("android")
        val imageLogoUri: String = "",
        @SerializedName("androidOpen")
        val imageLogoUriOpen: String = ""
    ): Serializable

    /**
     * All three URLs stay null when absent rather than empty.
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

    /**
     * Everything needed to present a pack offer. Every field has a default, so a key missing from
     * the JSON leaves its empty instance or empty string in place.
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
     * Catalog entry that getPack matches on id; id is nullable, and a null id never matches. img
     * defaults to EMPTY but can still be null when the JSON code matches no ImgResource constant.
     * order defaults to Int.MAX_VALUE, as in Detail.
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

    /**
     * Badge codes for promo tags. drawableResId is null only for EMPTY.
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
     * endDate is kept as the raw string from the JSON. tagType and icon default to EMPTY, whose
     * drawables are null.
     */
    data class PromoInfo(
        @SerializedName("tag") val tagType: TagType = TagType.EMPTY,
        @SerializedName("icon") val icon: PromoIconType = PromoIconType.EMPTY,
        @SerializedName("type") val type: String = "",
        @SerializedName("promoDescription") val promoDescription: String = "",
        @SerializedName("endDate") val endDate: String = ""
    ) : Serializable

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
     * Icon codes for promo cards. icon_promo resolves to the same drawable as Icon.PROMO.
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
                NEWS -> R.drawable.icon_novedad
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

    /**
     * Alert kinds. The SUCCESS, ERROR, INFO and NEWS codes have no alert_ prefix, unlike BENEFIT
     * and PROMO, so the JSON must use exactly these strings.
     */
    enum class PromoType {
        @SerializedName("alert_beneficio")
        BENEFIT,
        @SerializedName("exito")
        SUCCESS,
        @SerializedName("error")
        ERROR,
        @SerializedName("info")
        INFO,
        @SerializedName("novedad")
        NEWS,
        @SerializedName("alert_promo")
        PROMO,
        @SerializedName("")
        EMPTY;

        val drawableResId: Int?
            get() = when (this) {
                BENEFIT -> R.drawable.alert_beneficio
                SUCCESS -> R.drawable.alert_success
                ERROR -> R.drawable.alert_error
                INFO -> R.drawable.alert_info
                NEWS -> R.drawable.alert_news
                PROMO -> R.drawable.alert_promo
                EMPTY -> null
            }

        /**
         * Returns a color value resolved through ContextCompat from the given context, not a
         * resource id. EMPTY resolves to the transparent color instead of returning null.
         */
        fun getColorId(context: Context): Int {
            return when (this) {
                BENEFIT -> ContextCompat.getColor(context, R.color.alert_benefit)
                SUCCESS -> ContextCompat.getColor(context, R.color.alert_success)
                ERROR -> ContextCompat.getColor(context, R.color.alert_error)
                INFO -> ContextCompat.getColor(context, R.color.alert_info)
                NEWS -> ContextCompat.getColor(context, R.color.alert_news)
                PROMO -> ContextCompat.getColor(context, R.color.alert_promo)
                EMPTY -> ContextCompat.getColor(context, R.color.transparent)
            }
        }
    }

    data class StripesPoster(
        @SerializedName("title") val title: String = "",
        @SerializedName("stripes") val stripes: List<LandingStripe> = listOf()
    ) : Serializable

    /**
     * details and detailsPremium are separate row lists. disneyOffers is null unless the JSON
     * provides it.
     */
    data class SubscriptionDetail(
        @SerializedName("disneyOffers") val disneyOffers: DisneyOffers? = null,
        @SerializedName("title") val title: String = "",
        @SerializedName("details") val details: List<Detail> = listOf(),
        @SerializedName("detailsPremium") val detailsPremium: List<Detail> = listOf()
    ) : Serializable

    data class SubscriptionDetailActive(
        @SerializedName("android") val subscriptionDetail: SubscriptionDetail = SubscriptionDetail()
    ) : Serializable

    /**
     * Unwraps the android key into the three alert texts. AlertData has no defaults.
     */
    data class SubscriptionsAlerts(
        @SerializedName("android") val alertData: AlertData
    )
}


@Parcelize
data class Pack(
    @SerializedName("details") val details: ItemsUpdateContainers = ItemsUpdateContainers(),
): Parcelable
