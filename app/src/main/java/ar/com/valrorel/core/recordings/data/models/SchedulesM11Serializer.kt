/*
 * Decodes a schedule list whose JSON is a top-level array into SchedulesM11DataResponse, item by
 * item. The deserializer reads the whole array as a JsonElement tree. It converts each element
 * back to text and parses it with the shared Json from getJson into ScheduleItemM11DataResponse.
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

object SchedulesM11Serializer: KSerializer<SchedulesM11DataResponse>{
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SchedulesM11DataResponse"){
    }

    override fun serialize(encoder: Encoder, value: SchedulesM11DataResponse){
        (encoder as JsonEncoder).encodeSerializableValue(SchedulesM11DataResponse.serializer(), value)
    }

    // The payload is a bare JSON array; each element is decoded as a schedule item
    override fun deserialize(decoder: Decoder): SchedulesM11DataResponse{
        // Works only with the JSON format; any other decoder fails on this cast.
        decoder as JsonDecoder
        var items = decoder.decodeJsonElement().jsonArray.toList().map {
            // Parsing with getJson applies that instance's configuration to each item, not the
            // configuration of the calling decoder.
            getJson().decodeFromString<ScheduleItemM11DataResponse>(Json.encodeToString(JsonElement.serializer(),it))
        }
        return SchedulesM11DataResponse(items)
    }
}
