package ar.com.midarix.attv.android.myminerva.models.config

import android.content.Context
import androidx.core.content.ContextCompat
import ar.com.midarix.attv.android.myminerva.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemotePacksConfigModel : Serializable {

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
        /**
         * Gson maps a blank JSON value to EMPTY, while an unrecognised string becomes null, so
         * callers still need a null check.
         */
        @SerializedName("")
        EMPTY;

        /**
         * EMPTY has no icon and returns null, so callers must skip the image rather than load it.
         */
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
         * Returns a resolved ARGB color, not a resource id. EMPTY gives transparent so the layout
         * keeps its size without showing a tint.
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

    enum class TagType {
        @SerializedName("tag_beneficio")
        BENEFIT,
        @SerializedName("tag_promo")
        PROMO,
        @SerializedName("tag_novedad")
        NEWS,
        /**
         * A blank tag deserializes to EMPTY, which has no drawable.
         */
        @SerializedName("")
        EMPTY;

        val drawableResId: Int?
            get() = when (this) {
                BENEFIT -> R.drawable.tag_beneficio
                PROMO -> R.drawable.tag_promo
                NEWS -> R.drawable.tag_novedad
                EMPTY -> null
            }
    }

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor. Gson can then keep
     * these defaults for fields the JSON omits.
     */
    data class StripesPoster(
        @SerializedName("title") val title: String = "",
        @SerializedName("stripes") val stripes: List<LandingStripe> = listOf()
    ) : Serializable

    data class SubscriptionDetail(
        @SerializedName("disneyOffers") val disneyOffers: DisneyOffers? = null,
        @SerializedName("title") val title: String = "",
        @SerializedName("details") val details: List<Detail> = listOf(),
        @SerializedName("detailsPremium") val detailsPremium: List<Detail> = listOf()
    ) : Serializable

    data class SubscriptionDetailActive(
        @SerializedName("android") val subscriptionDetail: SubscriptionDetail = SubscriptionDetail()
    ) : Serializable

    data class SubscriptionsAlerts(
        @SerializedName("android") val alertData: AlertData
    )

    enum class TypeGradient {
        @SerializedName("linear")
        LINEAR,
        @SerializedName("radial")
        RADIAL
    }

}
