/*
 * Decodes remote UI settings; background_color is required and kept as a raw, unparsed string.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.host

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HostRemoteConfigUISettings(
    @SerialName("background_color") val backgroundColor: String,
)
