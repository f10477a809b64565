package ar.com.valrorel.domain.entity

import com.google.gson.annotations.SerializedName

/**
 * What the sender asks the receiver to load: the item (id and type), or for a live channel the
 * channel ([channelId] with [typeForUrlSource] TV_CHANNEL), with the start [bookmark] in seconds.
 */
data class CastPayloadEntity(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("channelId") val channelId: String = "",
    @SerializedName("isLive") val isLive: Boolean = false,
    @SerializedName("typeForUrlSource") val typeForUrlSource: String = "",
    @SerializedName("bookmark") val bookmark: Int = 0,
)
