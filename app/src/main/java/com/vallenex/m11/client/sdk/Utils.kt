package com.vallenex.m11.client.sdk

/**
 * Helpers over the plain JSON-like values (maps, lists, strings, numbers) that the SDK passes
 * around.
 */
object Utils {

    /** A key path is a list of keys or a dot-separated string. */
    private fun pathOf(path: Any?): List<Any?> = when (path) {
        null -> emptyList()
        is List<*> -> path
        is String -> if (path.isEmpty()) emptyList() else path.split(".")
        else -> listOf(path)
    }

    @JvmName("getByKeyOf")
    fun Any?.getByKey(path: Any?): Any? = pathOf(path).fold(this) { value, key ->
        when (value) {
            is Map<*, *> -> value[key.toString()]
            is List<*> -> (key as? Number ?: key?.toString()?.toIntOrNull())?.toInt()?.let { value.getOrNull(it) }
            else -> null
        }
    }

    fun getByKey(source: Any?, path: Any?): Any? = source.getByKey(path)

    @JvmName("asArrayOf")
    fun Any?.asArray(): List<Any?> = when (this) {
        null -> emptyList()
        is List<*> -> this
        else -> listOf(this)
    }

    fun asArray(value: Any?): List<Any?> = value.asArray()

    fun List<*>.flattenList(depth: Int = 1): List<Any?> = flatMap {
        if (it is List<*> && depth > 0) it.flattenList(depth - 1) else listOf(it)
    }

    /** A list of maps keyed by the value each holds under [key]; null when the input is no list. */
    fun keyBy(key: String, input: Any?): Map<String, Any?>? =
        (input as? List<*>)?.associateBy { it.getByKey(key).toString() }

    fun hasKeys(value: Any?): Boolean = value is Map<*, *> && value.isNotEmpty()

    /** The request argument a parameter takes its value from: "argument", else its "name". */
    fun getArgumentName(parameter: Map<String, Any?>): String? =
        (parameter["argument"] ?: parameter["name"]) as? String

    fun getColReqIdDebug(options: Map<String, Any?>?): String? =
        options.getByKey(listOf("debug", "colReqId")) as? String

    fun toDoubleOrNull(value: Any?): Double? = when (value) {
        is Number -> value.toDouble()
        is String -> value.trim().toDoubleOrNull()
        else -> null
    }

    fun toLong(value: Any?): Long? = when (value) {
        is Long -> value
        is Int -> value.toLong()
        is Number -> value.toDouble().takeIf { it % 1.0 == 0.0 }?.toLong()
        is String -> value.trim().toLongOrNull() ?: toLong(value.trim().toDoubleOrNull())
        else -> null
    }

    fun toInt(value: Any?): Int? = toLong(value)?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()

    /** Non-negative Int, else null. */
    fun toUInt(value: Any?): Int? = toInt(value)?.takeIf { it >= 0 }

    /** Non-negative Long, else null. */
    fun toULong(value: Any?): Long? = toLong(value)?.takeIf { it >= 0 }
}
