package ar.com.midarix.attv.android.myminerva.models.config

import android.os.Parcelable
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.utils.ConfigManager
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Every property has a default, so a field missing from the JSON keeps its default value.
 */
data class RemotePacksConfigModel (
    @SerializedName("product_packs") val productPacks: List<Pack> = listOf(),
): Serializable {
    enum class TypeGradient {
        @SerializedName("linear")
        LINEAR,

        @SerializedName("radial")
        RADIAL
    }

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

        /**
         * An empty "" value from the JSON maps to EMPTY, the only constant with no logo.
         */
        @SerializedName("")
        EMPTY;

        /**
         * Null only for EMPTY; callers must handle a missing logo.
         */
        val drawableLogoResId: Int? get() = when (this) {
            ImgResource.UNIVERSAL -> R.drawable.logo_pack_universal
            ImgResource.COMBO -> R.drawable.logo_pack_combo
            // DISNEY_PLUS and DISNEY share one logo, picked by the "OTTV3" feature flag each time
            // this is read, so a flag change shows on the next read.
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
     * Gson matches these names exactly; an unknown value becomes null, which the nullable
     * InfoPack.icon allows.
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

        /**
         * Non-null and exhaustive, so a new constant will not compile until it gets a drawable
         * here.
         */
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
     * Packs with a null or empty URI are dropped here, so the `?: ""` fallback in map is never
     * taken; output order follows productPacks.
     */
    fun getMetadataImgHeroPacks(): List<ImageHeroPack> = productPacks
        .filter {pack ->
            pack.details.android?.imageHeroUri?.isNotEmpty() == true
        }.map { pack ->
            ImageHeroPack(imageHeroUri = pack.details.android?.imageHeroUri ?: "")
        }

    /**
     * Only packs with heroInfo set are kept, so the HeroInfo() fallback below is never used.
     */
    fun getMetadataInfoHeroPacks(): List<HeroInfo> = productPacks
        .filter { pack ->  pack.details.android?.heroInfo != null }
        .map { pack -> pack.details.android?.heroInfo ?: HeroInfo() }
}

@Parcelize
data class Pack(
    @SerializedName("details") val details: ItemsUpdateContainers = ItemsUpdateContainers(),
): Parcelable
