/*
 * Holds the account and device details sent on a first email login, serializable with
 * kotlinx.serialization and convertible to a flat string map keyed by the property names.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class FirstLoginEmailRequest(
    val accountId: String = "",
    val deviceBrand: String = "",
    val deviceModel: String = "",
    val deviceName: String = "",
    val devicePlatform: String = "",
    val deviceType: String = "",
    val localizationName: String = ""
) {
    companion object {
        /**
         * Declared as a member extension inside the companion, so callers need the companion in
         * scope. Every field is copied as is, including empty defaults.
         */
        fun FirstLoginEmailRequest.toMap(): Map<String, String> {
            return mapOf<String, String>(
                "accountId" to this.accountId,
                "deviceBrand" to this.deviceBrand,
                "deviceModel" to this.deviceModel,
                "deviceName" to this.deviceName,
                "devicePlatform" to this.devicePlatform,
                "deviceType" to this.deviceType,
                "localizationName" to this.localizationName,
            )
        }
    }
}
