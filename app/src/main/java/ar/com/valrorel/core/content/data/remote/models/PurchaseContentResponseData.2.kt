package ar.com.valrorel.core.content.data.remote.models

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class PurchaseContentResponseData {
    /**
     * Private properties still take part in serialization because they have backing fields, so
     * "result" is read as a JSON key, and a missing key leaves it null.
     */
    private var result: PurchaseResult? = null

    /**
     * Every field defaults to null, so a response that omits any key still decodes, and with
     * default settings these null defaults are not written back out when encoding.
     */
    @Serializable
    data class PurchaseResult(
        var purchaseType: String? = null,
        var items: Items? = null,
        var userData: UserData? = null,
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
         * Property names are used verbatim as JSON keys, so renaming any of them, spelling
         * included, changes which key is read.
         */
        @Serializable
        class UserData {
            private var userName: String? = null
            private var accountId: Int? = null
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
            private var cEffectiveDate: Float? = null
        }
    }
}
