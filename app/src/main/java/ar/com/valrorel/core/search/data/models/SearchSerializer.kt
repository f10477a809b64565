/*
 * Converts the search response to and from a bare JSON array. Serialize writes the items as a
 * list, and deserialize reads the array and decodes each element separately with the Json from
 * getJson.
 */
package ar.com.valrorel.core.search.data.models

import ar.com.valrorel.core.common.utils.getJson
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

// The search response arrives as a bare JSON array of items.
object SearchSerializer : KSerializer<SearchDataResponse> {
   override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SearchDataResponse") {}


   override fun serialize(encoder: Encoder, value: SearchDataResponse) {
      // The cast throws ClassCastException unless a JSON format drives serialization.
      val jsonEncoder = encoder as JsonEncoder
      jsonEncoder.encodeSerializableValue(ListSerializer(SearchItemDataResponse.serializer()), value.items)
   }

   override fun deserialize(decoder: Decoder): SearchDataResponse {
      val jsonDecoder = decoder as JsonDecoder
      // Throws if the payload is not an array; an empty array yields empty items.
      val jsonArray: List<JsonElement> =jsonDecoder.decodeJsonElement().jsonArray.toList()
      val items = jsonArray.map {
         // Each element is turned back into text and parsed again, so the getJson configuration,
         // not the caller's, governs item decoding.
         getJson().decodeFromString(
            SearchItemDataResponse.serializer(),
            Json.encodeToString(JsonElement.serializer(), it)
         )
      }
      return SearchDataResponse(items)
   }
}
