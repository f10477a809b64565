package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

// Response of a content purchase. UserData holds the account, device and preference fields;
// Address, CurrentSessionDevice and ParentalData are declared alongside.
@Serializable
data class PurchaseContentResponseData(
    private val PurchaseResult: PurchaseResult? = PurchaseResult(),
) {
    @Suppress("MemberVisibilityCanBePrivate")
    @Serializable
    data class PurchaseResult(
        val UserData: UserData? = UserData(),
        val AccountPriceLevel: MutableList<String> = mutableListOf(),
        val FavoriteFolder: String? = null,
        val CustomerActions: String? = null,
    ) {



/**
 * kotlinx.serialization requires every primary-constructor parameter to be a property, so these
 * stay properties even though nothing outside reads them. They are private and are filled only by
 * decoding. Names such as fistName are the wire keys as spelled.
 */
@Suppress("CanBeParameter")
        @Serializable
        data class UserData(
            private var userName: String? = null,
            private var accountId: Int? = null,
            private var fistName: String? = null,
            private var lastName: String? = null,
            private var address: Address? = Address(),
            private var customerId: String? = null,
            private var accountType: String? = null,
            private var hasVOD: Boolean? = null,
            private var hasPromoChannel: Boolean? = null,
            private var parentalControlDefault: Boolean? = null,
            private var localizationId: Int? = null,
            private var channelLineupId: Int? = null,
            private var parentalData: ParentalData? = ParentalData(),
            private var serialNumber: String? = null,
            private var currentSessionDevice: CurrentSessionDevice? = CurrentSessionDevice(),
            private var favoritesEnabled: Boolean? = null,
            private var totalAttainableBandwidth: Int? = null,
            private var enableStreamManagement: Boolean? = null,
            private var zipCode: String? = null,
            private var requiresPin: Boolean? = null,
            private var hasPPV: Boolean? = null,
            private var channelBlocking: Boolean? = null,
            private var password: String? = null,
            private var loginRequired: Boolean? = null,
            private var skinId: String? = null,
            private var pin: String? = null,
            private var internetEnabled: Boolean? = null,
            private var emailEnabled: Boolean? = null,
            private var ppvAutoSetReminderEnabled: String? = null,
            private var recordPrivate: Boolean? = null,
            private var displayTimeout: Int? = null,
            private var autoProvisionCountMobile: Int? = null,
            private var autoProvisionCountStationary: Int? = null,
            private var imageIdFocused: Int? = null,
            private var imageIdUnfocused: Int? = null,
            private var primaryAudioLanguage: String? = null,
            private var secondaryAudioLanguage: String? = null,
            private var primarySubtitleLanguage: String? = null,
            private var secondarySubtitleLanguage: String? = null,
            private var closedCaptions: String? = null,
            private var descriptiveVideo: String? = null,
            private var accountLoginRequired: Boolean? = null,
            private var notificationTimeout: Int? = null,
            private var accountPin: String? = null,
            private var createDate: Float? = null,
            private var isCustomerActive: Boolean? = null,
            private var cEffectiveDate: Float? = null,
        )
    }
}
