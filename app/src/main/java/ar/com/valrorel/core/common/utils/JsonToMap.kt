package ar.com.valrorel.core.common.utils

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The keys of a JSON object with their values as text (a string without its quotes, anything else
 * as its JSON); anything but an object gives an empty map.
 */
fun JsonElement.toMap(): Map<String, String> =
    (this as? JsonObject)?.mapValues { (_, value) ->
        if (value is JsonPrimitive && value.isString) value.content else value.toString()
    } ?: emptyMap()
