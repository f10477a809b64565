package ar.com.midarix.attv.android.myminerva.models.config

import ar.com.midarix.attv.android.myminerva.models.FlexOfferItem
import ar.com.midarix.attv.android.myminerva.models.FlexOfferModel.OfferingType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemotePacksConfigModel : Serializable {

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
        private val pricePlaceHolder: String get() = "%price%"
        private val tempDurationPlaceHolder: String get() = "[n]"
        private val priceUnit: String get() = "$"

        fun getPackDurationTitle(offerItem: FlexOfferItem): String {
            // This `when` is an expression, so every OfferingType value needs a branch or it won't
            // compile.
            return when(offerItem.model.offeringType) {
                OfferingType.TEMPORAL -> {
                    if (offerItem.isOneDayDuration)
                        temporalOneDayInfoPack.title
                    else {
                        // Every "[n]" is replaced, e.g. "Pack for [n] days" with offerDuration 3
                        // gives "Pack for 3 days".
                        temporalInfoPack.title.replace(tempDurationPlaceHolder, offerItem.model.offerDuration.toString())
                    }
                }
                OfferingType.MONTHLY -> {
                    // The HBO pack is used only for a promo HBO item and only when the config
                    // supplies it. Otherwise the plain monthly pack is used.
                    if (offerItem.isHbo && offerItem.isPromoType && monthlyHBOInfoPack != null) {
                        // The HBO title takes the final promo price with no "$" prefix. The
                        // descriptions below add that prefix.
                        monthlyHBOInfoPack.title.replace(pricePlaceHolder, offerItem.model.promotion.promoPriceFinal.toString())
                    } else {
                        monthlyInfoPack.title.replace(tempDurationPlaceHolder, offerItem.model.offerDuration.toString())
                    }
                }
            }
        }

        fun getOfferDescription(offerItem: FlexOfferItem): String {
            return when(offerItem.model.offeringType) {
                OfferingType.TEMPORAL -> {
                    // The price gets the "$" unit, e.g. "Costs %price%" with offeringPrice 150
                    // gives "Costs $150".
                    temporalInfoPack.description.replace(pricePlaceHolder, priceUnit + offerItem.model.offeringPrice)
                }
                OfferingType.MONTHLY -> {
                    if (offerItem.isHbo && offerItem.isPromoType && monthlyHBOInfoPack != null) {
                        // The HBO promo description is returned as is, with no price substituted.
                        monthlyHBOInfoPack.description
                    } else {
                        monthlyInfoPack.description.replace(pricePlaceHolder, priceUnit + offerItem.model.offeringPrice)
                    }
                }
            }
        }

        fun getOfferDescriptionInfo(offerItem: FlexOfferItem): String {
            return when(offerItem.model.offeringType) {
                OfferingType.TEMPORAL -> {
                    temporalInfoPack.descriptionInfo
                }
                OfferingType.MONTHLY -> {
                    // Monthly items, HBO promos included, always get the plain monthly
                    // descriptionInfo.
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
}
