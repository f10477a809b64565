/*
 * Flattens a serializable value into a map of its top-level JSON fields, encoding with the given
 * Json, which by default also writes default-valued properties.
 */
package ar.com.valrorel.core.common.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

fun <T> serializableToMap(
    data: T,
    serializer: KSerializer<T>,
    json: Json = Json { encodeDefaults = true }
): Map<String, Any?> {
    // Throws ClassCastException unless the value encodes to a JSON object.
    val jsonObject = json.encodeToJsonElement(serializer, data) as JsonObject
    // Primitives become their string content, so 5 becomes "5" and JSON null becomes null.
    return jsonObject.entries.associate { (key, element) ->
        key to when (element) {
            is JsonPrimitive -> element.contentOrNull
            // Only primitive items are unwrapped; nested elements are kept as they are
            is JsonArray -> element.map { if (it is JsonPrimitive) it.contentOrNull else it }
            is JsonObject -> element.toMap()
            else -> element
        }
    }
}
