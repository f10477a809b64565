/*
 * Decodes the JSON answer to a purchase request with kotlinx.serialization into nested, mostly
 * nullable models, then flattens it into the domain PurchaseContent through
 * toPurchaseContentEntity. That mapping reads only content, price and purchaseProofToken from
 * purchaseResult, plus the top-level statusCode and statusText. Items, userData and their nested
 * types are decoded but never read by the mapping. Changing a property name here renames its JSON
 * key unless a SerialName pins it.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.PurchaseContent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * All three properties have defaults, so an empty object decodes. For example, {"statusCode":200}
 * maps to PurchaseContent("", 0, 200, "", ""), and an absent purchaseResult becomes an empty
 * PurchaseResult(). An explicit "purchaseResult": null stays null, but the mapping turns both
 * cases into the same empty strings and zero price.
 */
@Serializable
data class PurchaseContentResponseData(
    var purchaseResult: PurchaseResult? = PurchaseResult(),
    var statusCode: Int? = null,
    var statusText: String? = null
){
    /**
     * Every null maps to a default: a missing purchaseResult or field yields empty strings and
     * price 0, and a missing statusCode becomes 0.
     */
    fun toPurchaseContentEntity(): PurchaseContent {
        // Arguments are positional, so this order must match the PurchaseContent constructor.
        return PurchaseContent(
            purchaseResult?.content.orEmpty(),
            purchaseResult?.price ?: 0,
            statusCode ?: 0,
            statusText.orEmpty(),
            purchaseResult?.purchaseProofToken.orEmpty()
        )
    }

    /**
     * Price is an Int, so a payload price must be a whole number for decoding to succeed. An
     * absent items or userData key yields an empty instance, while an explicit null leaves it
     * null. Only content, price and purchaseProofToken from this class reach PurchaseContent;
     * purchaseType and share are kept only on this model.
     */
    @Serializable
    data class PurchaseResult(
        var purchaseType: String? = null,
        var items: Items? = Items(),
        var userData: UserData? = UserData(),
        var content: String? = null,
        var price: Int? = null,
        var share: Boolean? = null,
        var purchaseProofToken: String? = null
    ) {

        /**
         * A missing "content" array decodes to an empty list, never null.
         */
        @Serializable
        data class Items(
            var content: ArrayList<ContentDataResponse> = arrayListOf()
        )

        /**
         * Every property has a default, so keys missing from the payload decode to that default
         * instead of failing. The default is null except address, parentalData and
         * currentSessionDevice, which start as empty instances. An explicit JSON null still sets
         * them to null. Each SerialName must match the wire key exactly as written, including
         * "parentalControlDeafult" and "pIN". Respelling either would leave that property at its
         * default.
         */
        @Serializable
        data class UserData(
            @SerialName("userName")
            var userName: String? = null,

            @SerialName("accountID")
            var accountId: Int? = null,

            @SerialName("firstName")
            var fistName: String? = null,

            @SerialName("lastName")
            var lastName: String? = null,

            @SerialName("address")
            var address: Address? = Address(),

            @SerialName("customerID")
            var customerId: String? = null,

            @SerialName("accountType")
            var accountType: String? = null,

            @SerialName("hasVOD")
            var hasVOD: Boolean? = null,

            @SerialName("hasPromoChannel")
            var hasPromoChannel: Boolean? = null,

            @SerialName("parentalControlDeafult")
            var parentalControlDefault: Boolean? = null,

            @SerialName("localizationID")
            var localizationId: Int? = null,

            @SerialName("channelLineupID")
            var channelLineupId: Int? = null,

            @SerialName("parentalControlData")
            var parentalData: ParentalData? = ParentalData(),

            @SerialName("serialNumber")
            var serialNumber: String? = null,

            @SerialName("currentSessionDeviceData")
            var currentSessionDevice: CurrentSessionDevice? = CurrentSessionDevice(),

            @SerialName("favoritesEnabled")
            var favoritesEnabled: Boolean? = null,

            @SerialName("totalAttainableBandwidth")
            var totalAttainableBandwidth: Int? = null,

            @SerialName("enableStreamManagement")
            var enableStreamManagement: Boolean? = null,

            @SerialName("zipCode")
            var zipCode: String? = null,

            @SerialName("requiresPIN")
            var requiresPin: Boolean? = null,

            @SerialName("hasPPV")
            var hasPPV: Boolean? = null,

            @SerialName("channelBlocking")
            var channelBlocking: Boolean? = null,

            @SerialName("password")
            var password: String? = null,

            @SerialName("loginRequired")
            var loginRequired: Boolean? = null,

            @SerialName("skinID")
            var skinId: String? = null,

            @SerialName("pIN")
            var pin: String? = null,

            @SerialName("internetEnabled")
            var internetEnabled: Boolean? = null,

            @SerialName("emailEnabled")
            var emailEnabled: Boolean? = null,

            @SerialName("ppvAutoSetReminderEnabled")
            var ppvAutoSetReminderEnabled: String? = null,

            @SerialName("recordPrivate")
            var recordPrivate: Boolean? = null,

            @SerialName("displayTimeout")
            var displayTimeout: Int? = null,

            @SerialName("autoProvisionCountMobile")
            var autoProvisionCountMobile: Int? = null,

            @SerialName("autoProvisionCountStationary")
            var autoProvisionCountStationary: Int? = null,

            @SerialName("imageIDFocused")
            var imageIdFocused: Int? = null,

            @SerialName("imageIDUnfocused")
            var imageIdUnfocused: Int? = null,

            @SerialName("primaryAudioLanguage")
            var primaryAudioLanguage: String? = null,

            @SerialName("secondaryAudioLanguage")
            var secondaryAudioLanguage: String? = null,

            @SerialName("primarySubtitleLanguage")
            var primarySubtitleLanguage: String? = null,

            @SerialName("secondarySubtitleLanguage")
            var secondarySubtitleLanguage: String? = null,

            @SerialName("closedCaptions")
            var closedCaptions: String? = null,

            @SerialName("descriptiveVideo")
            var descriptiveVideo: String? = null,

            @SerialName("accountLoginRequired")
            var accountLoginRequired: Boolean? = null,

            @SerialName("notificationTimeout")
            var notificationTimeout: Int? = null,

            @SerialName("accountPin")
            var accountPin: String? = null,

            @SerialName("createDate")
            var createDate: Float? = null,

            @SerialName("isCustomerActive")
            var isCustomerActive: Boolean? = null,

            @SerialName("cEffectiveDate")
            var cEffectiveDate: Float? = null
        ) {
            // With no SerialName here, the JSON keys are street, city, state and zip exactly as
            // spelled. When UserData's "address" key is absent, this becomes an Address with all
            // four fields null, which differs from an explicit null address.
            @Serializable
            data class Address(
                var street: String? = null,
                var city: String? = null,
                var state: String? = null,
                var zip: String? = null
            )

            /**
             * JSON keys are the property names exactly as written, so MACAddress and IPAddress
             * must match the payload's casing.
             */
            @Serializable
            data class CurrentSessionDevice(
                var deviceId: Int? = null,
                var deviceName: String? = null,
                var deviceType: String? = null,
                var deviceBrand: String? = null,
                var customerId: String? = null,
                var adminUserId: Int? = null,
                var dhcp: Boolean? = null,
                var devicePlatform: String? = null,
                var platformVersion: String? = null,
                var uuid: String? = null,
                var deviceModel: String? = null,
                var startDate: Float? = null,
                var status: Boolean? = null,
                var clientCasId: String? = null,
                var callerId: String? = null,
                var blockHD: Boolean? = null,
                var blockPLT: Boolean? = null,
                var blockPVR: Boolean? = null,
                var streamCount: Int? = null,
                var autoLogin: Boolean? = null,
                var MACAddress: String? = null,
                var IPAddress: String? = null
            )

            /**
             * Every field is nullable and defaults to null, so a key missing from the JSON decodes
             * as null instead of failing; null is distinct from false or zero.
             */
            @Serializable
            data class ParentalData (

                var movieRatingId : Int? = null,
                var movieRating : String? = null,

                var tvRatingId : Int? = null,
                var tvRating : String? = null,

                var suggestiveDialog : Boolean? = null,
                var language : Boolean? = null,
                var sexRating : Boolean? = null,
                var violence : Boolean? = null,

                @SerialName("fantasyViolence")
                var fantasyViolence : Boolean? = null,

                var unlockTimeout : Int? = null,
                var blockUnrated : Boolean? = null
            )
        }
    }
}

