package com.vallenex.m11.client.sdk

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

/**
 * JSON text to and from plain values: maps, lists, String, Boolean and Double (every JSON number
 * reads as a Double, as the callers expect; a whole Double is written without a fraction).
 */
object Serializer {

    fun serialize(value: Any?): String = toJsonElement(value).toString()

    fun deserialize(text: String): Any? = fromJsonElement(Json.parseToJsonElement(text))

    /** The text form of a value for a query string: lists are joined by commas. */
    fun asString(value: Any?): String = when (value) {
        null -> ""
        is String -> value
        is List<*> -> value.joinToString(",") { asString(it) }
        is Map<*, *> -> serialize(value)
        is Double -> if (value % 1.0 == 0.0 && value in -9.0E15..9.0E15) value.toLong().toString() else value.toString()
        else -> value.toString()
    }

    fun toJsonElement(value: Any?): JsonElement = when (value) {
        null, Unit -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Double -> if (value % 1.0 == 0.0 && value in -9.0E15..9.0E15) JsonPrimitive(value.toLong()) else JsonPrimitive(value)
        is Float -> toJsonElement(value.toDouble())
        is Number -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJsonElement(v) })
        is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
        is Array<*> -> JsonArray(value.map { toJsonElement(it) })
        is Enum<*> -> JsonPrimitive(value.name)
        else -> JsonPrimitive(value.toString())
    }

    fun fromJsonElement(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonObject -> element.mapValuesTo(LinkedHashMap()) { fromJsonElement(it.value) }
        is JsonArray -> element.map { fromJsonElement(it) }
        is JsonPrimitive -> when {
            element.isString -> element.content
            element.booleanOrNull != null -> element.booleanOrNull
            else -> element.doubleOrNull
        }
    }
}
