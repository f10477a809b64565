package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey
import com.vallenex.m11.client.sdk.transformations.Coerce
import com.vallenex.m11.client.sdk.transformations.Transformation

/**
 * Projects a value by a definition:
 * - null: the input itself; a string: the value at that path of the input; other scalars: themselves;
 * - a list: each definition projected;
 * - a map: its source first - a resolver key ("\$session", "\$device", "\$args", "\$data", ...),
 *   "const", or "source" (a path of the input), else the input - then "type": "object" with
 *   "properties" (a property without a source of its own reads the input's key of its name),
 *   "type": "array" with "items", "transform" (transformations) and "default" (when null).
 * Resolvers come in options["resolvers"]: name -> (input, path, options) -> value.
 */
@Suppress("UNCHECKED_CAST")
class Projector(options: Map<String, Any?>) {
    private val resolvers: Map<String, Any?> = options["resolvers"] as? Map<String, Any?> ?: emptyMap()

    fun project(input: Any?, definition: Any?, options: Map<String, Any?>? = null): Any? = when (definition) {
        null -> input
        is Map<*, *> -> projectMap(input, definition as Map<String, Any?>, options, null)
        is List<*> -> definition.map { project(input, it, options) }
        is String -> input.getByKey(definition)
        else -> definition
    }

    /** The value of the first resolver key of [definition]; null when it has none. */
    fun resolve(input: Any?, definition: Map<String, Any?>, options: Map<String, Any?>?): Any? {
        val key = definition.keys.firstOrNull { it.startsWith("$") } ?: return null
        val path = definition[key].let { if (it is Map<*, *>) project(input, it, options) else it }
        return when (key) {
            "\$args" -> options?.get("args").getByKey(path)
            "\$data" -> options?.get("data").getByKey(path)
            "\$input" -> input.getByKey(path)
            else -> (resolvers[key] as? (Any?, Any?, Map<String, Any?>?) -> Any?)?.invoke(input, path ?: "", options)
        }
    }

    private fun isSourced(definition: Map<String, Any?>) =
        definition.keys.any { it.startsWith("$") || it == "const" || it == "source" }

    private fun projectMap(input: Any?, definition: Map<String, Any?>, options: Map<String, Any?>?, name: String?): Any? {
        var value: Any? = when {
            definition.keys.any { it.startsWith("$") } -> resolve(input, definition, options)
            "const" in definition -> definition["const"]
            "source" in definition -> input.getByKey(definition["source"])
            name != null -> input.getByKey(name)
            else -> input
        }
        if (definition["type"] == "object" && definition["properties"] is Map<*, *>) {
            val source = value
            value = (definition["properties"] as Map<String, Any?>).mapValues { (key, property) ->
                when (property) {
                    is Map<*, *> -> projectMap(source, property as Map<String, Any?>, options,
                        if (isSourced(property)) null else key)
                    else -> project(source, property, options)
                }
            }
        } else if (definition["type"] == "array" && "items" in definition) {
            value = value?.asArray()?.map { project(it, definition["items"], options) }
        }
        definition["transform"]?.let { value = Transformation.applyTransformations(value, it, this, options as Map<String, Any>?) }
        if (value == null && "default" in definition) value = project(input, definition["default"], options)
        return value
    }
}

object ProjectorUtils {
    /**
     * A condition holds when its projection of the input is truthy; with "equals" (or
     * "notEquals") the projection is compared to that value.
     */
    fun satisfies(projector: Projector, input: Any?, solver: Any?, options: Map<String, Any?>?): Boolean {
        if (solver is Map<*, *> && ("equals" in solver || "notEquals" in solver)) {
            val value = projector.project(input, solver.filterKeys { it != "equals" && it != "notEquals" }, options)
            return if ("equals" in solver) value == solver["equals"] else value != solver["notEquals"]
        }
        return Coerce.coerceBoolean(projector.project(input, solver, options))
    }
}
