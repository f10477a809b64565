/*
 * Maps a top-level JSON array to ChannelsDataResponse and back, following the same steps as
 * ChannelContentSerializer but with ChannelItemDataResponse elements. serialize writes the items
 * as a plain list, so its output decodes back through deserialize.
 */
package ar.com.valrorel.core.channels.data.models

import ar.com.valrorel.core.common.utils.json
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encodeToString
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer

object ChannelsSerializer : KSerializer<ChannelsDataResponse> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ChannelsDataResponse") {}

    override fun serialize(encoder: Encoder, value: ChannelsDataResponse) {
        (encoder as JsonEncoder).encodeSerializableValue(serializer<List<ChannelItemDataResponse>>(), value.items)
    }

    override fun deserialize(decoder: Decoder): ChannelsDataResponse {
        // Input such as [{...},{...}] yields two items in the same order, while a top-level object
        // or primitive makes jsonArray throw.
        val jsonArray = (decoder as JsonDecoder).decodeJsonElement().jsonArray.toList()
        // The payload is a bare array; each element is re-decoded with the app's shared Json config
        val channelItems = jsonArray.map { channelItem ->
            val jsonString = Json.encodeToString(channelItem)
            json.decodeFromString<ChannelItemDataResponse>(jsonString)
        }
        return ChannelsDataResponse(items = channelItems)
    }
}
