package com.vallenex.m11.client.sdk

import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey
import com.vallenex.m11.client.sdk.providers.normalizations.Normalization
import com.vallenex.m11.client.sdk.providers.normalizations.Paging
import com.vallenex.m11.client.sdk.providers.normalizations.RangeFromTimestamp
import com.vallenex.m11.client.sdk.validate.DefinitionError

/**
 * One operation of a service: "path", "method", "parameters", "request"/"response" projections,
 * "responses" rules, the session keys it needs ("bindings"), "withEvents" and an optional
 * "normalization" ({"name": "paging" | "rangeFromTimestamp", ...options}) that splits one request
 * into several and joins their replies' bodies again.
 */
@Suppress("UNCHECKED_CAST")
class M11Operation private constructor(
    val name: String,
    val definition: Map<String, Any?>
) {
    val bindings: List<String> get() = definition["bindings"].asArray().map { it.toString() }

    val withEvents: Boolean get() = definition["withEvents"] == true

    private val normalizationOptions: Map<String, Any?>? = definition["normalization"] as? Map<String, Any?>

    private val normalization: Normalization? = normalizationOptions?.let {
        when (it["name"]) {
            "paging" -> Paging
            "rangeFromTimestamp", "range-from-timestamp" -> RangeFromTimestamp
            else -> DefinitionError.throwDefinition("Unknown normalization: ${it["name"]}", "operation")
        }
    }

    fun normalizeRequest(args: Map<String, Any?>): List<Map<String, Any?>> =
        normalization?.let { it.normalize(args, normalizationOptions!!) as List<Map<String, Any?>> } ?: listOf(args)

    /** Without normalization the single reply; else the first reply with every body's rows joined. */
    fun denormalizeResults(args: Map<String, Any?>, results: List<Any?>): Any? {
        val norm = normalization ?: return results.firstOrNull()
        val rows = results.flatMap { it.getByKey("body").asArray() }
        val body = norm.denormalize(rows, normalizationOptions!!, args)
        return (results.firstOrNull() as? Map<String, Any?> ?: emptyMap()) + ("body" to body)
    }

    companion object {
        fun create(context: M11Context, service: M11Service, name: String, definition: Map<String, Any?>): M11Operation =
            M11Operation(definition["name"] as? String ?: name, definition)
    }
}
