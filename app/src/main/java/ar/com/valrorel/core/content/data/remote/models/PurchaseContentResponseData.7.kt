package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each key is optional and decodes to null when absent, because every property has a null default.
 * Renaming a SerialName value changes the JSON key it reads.
 */
@Serializable
class PurchaseContentResponseData(
    @SerialName("Header")
    private var header: Header? = null,
    @SerialName("ResultInfo")
    private var purchaseResultInfos: List<PurchaseResultInfos>? = null,
    @SerialName("PurchaseResult")
    private var purchaseResultList: List<PurchaseResult>? = null
) {

    /**
     * Its properties are in the class body, but kotlinx.serialization still decodes them, and
     * their null initializers make them optional.
     */
    @Serializable
    class PurchaseResult {
        @SerialName("UserData")
        private var userData: UserData? = null

        @Serializable
        class UserData {
            private var userName: String? = null
            private var accountId: Int? = null
            /**
             * The payload is read under the key "fistName", spelled as the property is.
             */
            private var fistName: String? = null
            private var lastName: String? = null
            private var address: Address? = null
            private var customerId: String? = null
            private var accountType: String? = null
            private var hasVOD: Boolean? = null
            private var hasPromoChannel: Boolean? = null
            private var parentalControlDefault: Boolean? = null
            private var localizationId: Int? = null
            private var channelLineupId: Int? = null
            private var parentalData: ParentalData? = null
            private var serialNumber: String? = null
            private var currentSessionDevice: CurrentSessionDevice? = null
            private var favoritesEnabled: Boolean? = null
            private var totalAttainableBandwidth: Int? = null
            private var enableStreamManagement: Boolean? = null
            private var zipCode: String? = null
            private var requiresPin: Boolean? = null
            private var hasPPV: Boolean? = null
            private var channelBlocking: Boolean? = null
            private var password: String? = null
            private var loginRequired: Boolean? = null
            private var skinId: String? = null
            private var pin: String? = null
            private var internetEnabled: Boolean? = null
            private var emailEnabled: Boolean? = null
            private var ppvAutoSetReminderEnabled: String? = null
            private var recordPrivate: Boolean? = null
            private var displayTimeout: Int? = null
            private var autoProvisionCountMobile: Int? = null
            private var autoProvisionCountStationary: Int? = null
            private var imageIdFocused: Int? = null
            private var imageIdUnfocused: Int? = null
            private var primaryAudioLanguage: String? = null
            private var secondaryAudioLanguage: String? = null
            private var primarySubtitleLanguage: String? = null
            private var secondarySubtitleLanguage: String? = null
            private var closedCaptions: String? = null
            private var descriptiveVideo: String? = null
            private var accountLoginRequired: Boolean? = null
            private var notificationTimeout: Int? = null
            private var accountPin: String? = null
            private var createDate: Float? = null
            private var isCustomerActive: Boolean? = null
            /**
             * This one is read under the key "cEffectiveDate", with the leading lowercase c.
             */
            private var cEffectiveDate: Float? = null

            /**
             * This lists every field in declaration order, and a field that was never set shows as
             * null.
             */
            override fun toString(): String {
                return "UserData(userName=$userName, accountId=$accountId, fistName=$fistName, lastName=$lastName, address=$address, customerId=$customerId, accountType=$accountType, hasVOD=$hasVOD, hasPromoChannel=$hasPromoChannel, parentalControlDefault=$parentalControlDefault, localizationId=$localizationId, channelLineupId=$channelLineupId, parentalData=$parentalData, serialNumber=$serialNumber, currentSessionDevice=$currentSessionDevice, favoritesEnabled=$favoritesEnabled, totalAttainableBandwidth=$totalAttainableBandwidth, enableStreamManagement=$enableStreamManagement, zipCode=$zipCode, requiresPin=$requiresPin, hasPPV=$hasPPV, channelBlocking=$channelBlocking, password=$password, loginRequired=$loginRequired, skinId=$skinId, pin=$pin, internetEnabled=$internetEnabled, emailEnabled=$emailEnabled, ppvAutoSetReminderEnabled=$ppvAutoSetReminderEnabled, recordPrivate=$recordPrivate, displayTimeout=$displayTimeout, autoProvisionCountMobile=$autoProvisionCountMobile, autoProvisionCountStationary=$autoProvisionCountStationary, imageIdFocused=$imageIdFocused, imageIdUnfocused=$imageIdUnfocused, primaryAudioLanguage=$primaryAudioLanguage, secondaryAudioLanguage=$secondaryAudioLanguage, primarySubtitleLanguage=$primarySubtitleLanguage, secondarySubtitleLanguage=$secondarySubtitleLanguage, closedCaptions=$closedCaptions, descriptiveVideo=$descriptiveVideo, accountLoginRequired=$accountLoginRequired, notificationTimeout=$notificationTimeout, accountPin=$accountPin, createDate=$createDate, isCustomerActive=$isCustomerActive, cEffectiveDate=$cEffectiveDate)"
            }


        }

    }

}
