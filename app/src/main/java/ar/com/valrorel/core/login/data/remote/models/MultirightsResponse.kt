/*
 * Decoded wrapper around an optional device object, which stays null when the key is absent.
 */
package ar.com.valrorel.core.login.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
data class MultirightsResponse(
    val device: DeviceMultirightsResponse? = null
)
