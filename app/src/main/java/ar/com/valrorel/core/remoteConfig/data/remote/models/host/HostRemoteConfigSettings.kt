/*
 * Decodes remote config settings; page_search_id has no default, so decoding fails when that key
 * is missing.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models.host

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HostRemoteConfigSettings(
    @SerialName("page_search_id") val pageSearchId: String,
)
