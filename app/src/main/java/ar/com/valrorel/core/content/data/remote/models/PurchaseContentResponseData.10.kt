package ar.com.valrorel.core.content.data.remote.models

@kotlinx.serialization.Serializable
class PurchaseContentResponseData {
    @kotlinx.serialization.Serializable
    class PurchaseResult {

        @kotlinx.serialization.Serializable
        class UserData {

            /**
             * Private, but its backing field still puts it in the serialized form. It falls back
             * to null when the key is absent.
             */
            private var customerId: String? = null

            /**
             * Every property is nullable with a null default, so kotlinx.serialization treats each
             * key as optional and a missing key decodes to null.
             */
            @kotlinx.serialization.Serializable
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
                var IPAddress: String? = null)

        }
    }
}
