/*
 * Converts a favorites response to and from a bare JSON array instead of a wrapping object.
 * Serialize writes the favorites list directly, and deserialize reads the whole payload as an
 * array, rebuilds each item, then wraps the list in FavoritesDataResponse.
 */
package ar.com.valrorel.core.mylist.data.remote.models

import ar.com.valrorel.core.common.utils.json
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonArray

object FavoritesSerializer : KSerializer<FavoritesDataResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("FavoritesDataResponse")

    override fun serialize(encoder: Encoder, value: FavoritesDataResponse) {
        // The cast throws a ClassCastException under any non-JSON format, so this serializer works
        // only with kotlinx Json.
        encoder as JsonEncoder
        encoder.encodeSerializableValue(ListSerializer(FavoritesDataResponseItem.serializer()), value.favorites)
    }

    override fun deserialize(decoder: Decoder): FavoritesDataResponse {
        decoder as JsonDecoder
        val element = decoder.decodeJsonElement()
        // jsonArray throws an IllegalArgumentException if the payload is an object or a primitive.
        // An empty array gives an empty favorites list.
        val array = element.jsonArray.toList()
        // Each element is re-encoded and decoded with the app's configured Json instance
        val items = array.map { item ->
            json.decodeFromString(FavoritesDataResponseItem.serializer(), Json.encodeToString(JsonElement.serializer(), item))
        }

        return FavoritesDataResponse(items)
    }

}
