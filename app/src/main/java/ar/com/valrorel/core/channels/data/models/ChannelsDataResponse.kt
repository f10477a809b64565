/*
 * Wraps channel items that are read and written as a bare JSON array through ChannelsSerializer.
 */
package ar.com.valrorel.core.channels.data.models

import kotlinx.serialization.Serializable

@Serializable(with = ChannelsSerializer::class)
data class ChannelsDataResponse(
    var items: List<ChannelItemDataResponse> = listOf()
)
