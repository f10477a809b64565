/*
 * Turns a top-level JSON array into SchedulesDataResponse by decoding each element as a
 * ScheduleItemDataResponse. Elements are pulled from the JsonElement tree, written back to strings
 * and parsed again with the Json returned by getJson.
 */
package ar.com.valrorel.core.recordings.data.models

import ar.com.valrorel.core.common.utils.getJson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonArray

 object SchedulesSerializer: KSerializer<SchedulesDataResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SchedulesDataResponse"){
    }

    override fun serialize(encoder: Encoder, value: SchedulesDataResponse){
        (encoder as JsonEncoder).encodeSerializableValue(SchedulesDataResponse.serializer(), value)
    }

    // The payload is a bare JSON array; each element is decoded as a schedule item
    override fun deserialize(decoder: Decoder): SchedulesDataResponse{
        // The cast ties this serializer to the JSON format; a non-JSON decoder fails here.
        decoder as JsonDecoder
        // A payload that is not an array makes jsonArray throw, while an empty array yields an
        // empty, non-null item list.
        var items = decoder.decodeJsonElement().jsonArray.toList().map {
            getJson().decodeFromString<ScheduleItemDataResponse>(Json.encodeToString(JsonElement.serializer(),it))
        }
        return SchedulesDataResponse(items)
    }
}
