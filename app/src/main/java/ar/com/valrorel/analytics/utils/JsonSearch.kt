/*
 * Searches a JSON object recursively for a text value, descending through nested objects and
 * arrays.
 */
package ar.com.valrorel.analytics.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Whether [value] is among the texts of [jsonObject], at any depth. */
fun containsValueInJsonObject(jsonObject: JsonObject, value: String): Boolean =
    jsonObject.values.any { it.containsValue(value) }

/**
 * Primitives compare by their content, so the number 5 matches "5"; an empty object or array
 * matches nothing.
 */
private fun JsonElement.containsValue(value: String): Boolean = when (this) {
    is JsonObject -> containsValueInJsonObject(this, value)
    is JsonArray -> any { it.containsValue(value) }
    is JsonPrimitive -> content == value
}
