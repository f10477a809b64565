package ar.com.valrorel.core.content.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
internal class PurchaseContentResponseData {
    @Serializable
    internal class PurchaseResult {
        @Serializable
        internal class UserData {
            /**
             * Private and set only by decoding, yet kotlinx.serialization still reads and writes
             * it; a missing key leaves it null.
             */
            private var customerId: String? = null

            // Device bound to the session that made the purchase; every field is optional in the payload.
            @Serializable
            internal data class CurrentSessionDevice(
                private val deviceId: Int? = null,
                private val deviceName: String? = null,
                private val deviceType: String? = null,
                private val deviceBrand: String? = null,
                private val customerId: String? = null,
                private val adminUserId: Int? = null,
                private val dhcp: Boolean? = null,
                private val devicePlatform: String? = null,
                private val platformVersion: String? = null,
                private val uuid: String? = null,
                private val deviceModel: String? = null,
                private val startDate: Float? = null,
                private val status: Boolean? = null,
                private val clientCasId: String? = null,
                private val callerId: String? = null,
                private val blockHD: Boolean? = null,
                private val blockPLT: Boolean? = null,
                private val blockPVR: Boolean? = null,
                private val streamCount: Int? = null,
                private val autoLogin: Boolean? = null,
                private val MACAddress: String? = null,
                private val IPAddress: String? = null
            )
        }
    }

    @Serializable
    private class Offers {
        private val monthOfferPrice: Float? = null
    }

    /**
     * Stays null when the payload lacks this key. As a serialized property, its type must itself
     * be serializable.
     */
    private var paymentResultU: PaymentResultU? = null

    /**
     * Only way to assign this field outside decoding; a null argument clears it.
     */
    internal fun setPaymentResultU(paymentResultU: PaymentResultU?) {
        this.paymentResultU = paymentResultU
    }
}
