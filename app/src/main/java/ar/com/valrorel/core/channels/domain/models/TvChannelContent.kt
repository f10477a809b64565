/*
 * Holds one TV channel entry for kotlinx.serialization; every field has a default, so absent keys
 * still decode.
 */
package ar.com.valrorel.core.channels.domain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id property is stored under the serialized key contentId.
 */
@Serializable
data class TvChannelContent(
    val callSign: String = "",
    @SerialName("contentId") val id: String = "",
    val images: List<TvChannelContentImages> = emptyList(),
    val number: Int = 0,
    val uri: String = "",
    val title: String = ""
)
