/*
 * Helpers over kotlinx.serialization JSON trees that read typed fields and decode values,
 * returning null instead of throwing. They also overwrite top-level fields and turn an object into
 * plain Kotlin maps and lists. jsonElementToMap recurses through nested objects and passes each
 * primitive to parsePrimitive to pick its type.
 */
@file:JvmName("JsonUtilsKt")

package ar.com.valrorel.core.common.utils

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.float
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.serializer

/**
 * Yields null when the receiver is not an object, the field is absent or not a primitive, its
 * content cannot be read as T, or T is none of the six listed types.
 */
inline fun <reified T : Any> JsonElement?.getValue(field: String): T? =
    ((this as? JsonObject)?.get(field) as? JsonPrimitive)?.let {
        when (T::class) {
            // JsonNull is a JsonPrimitive, so an explicit null field reaches here and gives null
            // through contentOrNull.
            String::class -> it.contentOrNull as T?
            Int::class -> it.intOrNull as T?
            Boolean::class -> it.booleanOrNull as T?
            Double::class -> it.doubleOrNull as T?
            Long::class -> it.longOrNull as T?
            Float::class -> it.floatOrNull as T?
            else -> null
        }
    }

inline fun <reified T : Any> JsonElement?.getObject(field: String, json: Json = Json.Default): T? =
    (this as? JsonObject)?.get(field)?.let {
        try {
            // The serializer comes from this Json's serializers module, so contextual serializers
            // registered there apply; any decoding exception becomes null.
            json.decodeFromJsonElement<T>(json.serializersModule.serializer(), it)
        } catch (e: Exception) {
            null
        }
    }

inline fun <reified T : Any> JsonElement?.asObject(
    json: Json = Json.Default
): T? =
    if (this == null)
        null
    else
        try {
            json.decodeFromJsonElement<T>(json.serializersModule.serializer(), this)
        } catch (e: Exception) {
            null
        }

fun replaceFieldsInDataSource(
    dataSource: JsonElement?,
    replacements: Map<String, String?>,
): JsonElement {
    // A null source starts from an empty object; a non-null element that is not an object makes
    // jsonObject throw.
    val jsonObject = dataSource?.jsonObject ?: JsonObject(emptyMap())

    val updatedMap = jsonObject.toMutableMap().apply {
        // Keys are overwritten or added, never removed: {"a":"1"} with {"a":null,"b":"x"} gives
        // {"a":null,"b":"x"}, and non-null values are stored as string primitives.
        replacements.forEach { (key, value) ->
            put(key, value?.let { JsonPrimitive(it) } ?: JsonNull)
        }
    }
    return JsonObject(updatedMap)
}

fun jsonElementToMap(json: JsonElement?): Map<String, Any?> {
    if (json !is JsonObject) return emptyMap()

    val result = mutableMapOf<String, Any?>()

    for ((key, value) in json) {
        // JsonNull is tested before JsonPrimitive because it is a subtype of it.
        result[key] = when (value) {
            is JsonNull -> null

            is JsonPrimitive -> parsePrimitive(value)

            is JsonObject -> jsonElementToMap(value)
            is JsonArray -> value.map {
                when (it) {
                    is JsonPrimitive -> parsePrimitive(it)

                    is JsonObject -> jsonElementToMap(it)
                    // Nested arrays are expected to hold only primitives
                    is JsonArray -> it.map { item ->
                        parsePrimitive(item as JsonPrimitive)
                    }
                }
            }
        }
    }
    return result
}

// Picks the most specific Kotlin type the primitive's content can be read as
private fun parsePrimitive(primitive: JsonPrimitive): Any = when {
    primitive.isString -> primitive.content
    primitive.booleanOrNull != null -> primitive.boolean
    // Int is tried before Long, so 5 becomes Int while 3000000000, out of Int range, becomes Long;
    // 1.5 fails both and becomes Double.
    primitive.intOrNull != null -> primitive.int
    primitive.longOrNull != null -> primitive.long
    primitive.doubleOrNull != null -> primitive.double
    primitive.floatOrNull != null -> primitive.float
    else -> primitive.toString()
}
