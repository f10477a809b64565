/*
 * Wraps channel content items that are read and written as a bare JSON array through
 * ChannelContentSerializer.
 */
package ar.com.valrorel.core.channels.data.models

import kotlinx.serialization.Serializable

@Serializable(with = ChannelContentSerializer::class)
data class ChannelContentDataResponse(
    var items: List<ChannelContentItemDataResponse> = listOf()
)
