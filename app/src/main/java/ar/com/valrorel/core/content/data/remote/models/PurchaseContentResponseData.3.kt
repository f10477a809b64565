package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Holds no fields either and serves only as the outer scope for PurchaseResult.
 */
@Serializable
class PurchaseContentResponseData {

    /**
     * Has no properties of its own and encodes as an empty object; it only groups UserData.
     */
    @Serializable
    class PurchaseResult {

        @Serializable
        class UserData(
            val userName: String? = null,
            val accountId: Int? = null,
            val fistName: String? = null,
            val lastName: String? = null,
            val address: Address = Address(),
            val customerId: String? = null,
            val accountType: String? = null,
            val hasVOD: Boolean? = null,
            val hasPromoChannel: Boolean? = null,
            val parentalControlDefault: Boolean? = null,
            val localizationId: Int? = null,
            val channelLineupId: Int? = null,
            val parentalData: ParentalData = ParentalData(),
            val serialNumber: String? = null,
            val currentSessionDevice: CurrentSessionDevice = CurrentSessionDevice(),
            val favoritesEnabled: Boolean? = null,
            val totalAttainableBandwidth: Int? = null,
            val enableStreamManagement: Boolean? = null,
            val zipCode: String? = null,
            val requiresPin: Boolean? = null,
            val hasPPV: Boolean? = null,
            val channelBlocking: Boolean? = null,
            val password: String? = null,
            val loginRequired: Boolean? = null,
            val skinId: String? = null,
            val pin: String? = null,
            val internetEnabled: Boolean? = null,
            val emailEnabled: Boolean? = null,
            val ppvAutoSetReminderEnabled: String? = null,
            val recordPrivate: Boolean? = null,
            val displayTimeout: Int? = null,
            val autoProvisionCountMobile: Int? = null,
            val autoProvisionCountStationary: Int? = null,
            val imageIdFocused: Int? = null,
            val imageIdUnfocused: Int? = null,
            val primaryAudioLanguage: String? = null,
            val secondaryAudioLanguage: String? = null,
            val primarySubtitleLanguage: String? = null,
            val secondarySubtitleLanguage: String? = null,
            val closedCaptions: String? = null,
            val descriptiveVideo: String? = null,
            val accountLoginRequired: Boolean? = null,
            val notificationTimeout: Int? = null,
            val accountPin: String? = null,
            val createDate: Float? = null,
            val isCustomerActive: Boolean? = null,
            val cEffectiveDate: Float? = null,
        )
    }
}
