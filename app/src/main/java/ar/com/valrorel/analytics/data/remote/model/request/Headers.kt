/*
 * Carries a serializable device type and numeric device id, both optional.
 */
package ar.com.valrorel.analytics.data.remote.model.request

import kotlinx.serialization.Serializable

@Serializable
data class Headers(
    var deviceType: String? = null,
    var deviceId: Int? = null
)
