package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON decodes to null instead of
 * failing. Private properties are still encoded and decoded, but only code inside this class can
 * read them.
 */
@Serializable
data class PurchaseContentResponseData(
    private var sessionId: String? = null,
    private var customerId: Int? = null,
    private var contentId: Int? = null,
    private var purchaseResult: PurchaseResult? = null
) {
    /**
     * price is an Int and totalPrice is a Float, and both may be null.
     */
    @Serializable
    data class PurchaseResult(
        var price: Int? = null,
        var callerId: String? = null,
        var eventId: String? = null,
        var tvECode: String? = null,
        var cardNumber: String? = null,
        var totalPrice: Float? = null,
        var contentId: Int? = null,
        var paymentType: Int? = null,
        var paymentDate: String? = null,
        var userData: UserData? = null
    ) {
        @Serializable
        data class UserData(
            private var address: Address? = null,
            private var customerId: String? = null
        ) {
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
        }
    }
}
