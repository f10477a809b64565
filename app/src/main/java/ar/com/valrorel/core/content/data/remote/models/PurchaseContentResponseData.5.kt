package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Outer holder with no serialized properties of its own. It only scopes the nested response types.
 */
@Serializable
class PurchaseContentResponseData {

    /**
     * Plain class, so two results compare by identity. UserData is a data class, so its equals,
     * hashCode and copy cover every constructor property.
     */
    @Serializable
    class PurchaseResult {

        /**
         * Stays null when the response carries no "userData" key, so callers must null-check
         * before reading account fields.
         */
        @SerialName("userData")
        var userData: UserData? = null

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
        )
    }
}
