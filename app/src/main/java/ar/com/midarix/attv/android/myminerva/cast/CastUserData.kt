/*
 * Holds a user-data message whose action defaults to SET_USER_DATA, with a payload of customer,
 * device and user identifiers.
 */
package ar.com.midarix.attv.android.myminerva.cast

/**
 * Although action is private, it still takes part in equals, hashCode and toString.
 */
data class CastUserData(
    private val action: String = "SET_USER_DATA",
    val payload: Payload = Payload()
) {
    data class Payload(
        val customerId: String = "",
        val device: String = "",
        val deviceId: String = "",
        val username: String = "",
        val version: String = "",
        val brand: String = "Flow"
    )
}
