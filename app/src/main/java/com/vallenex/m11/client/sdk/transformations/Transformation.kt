/*
 * Passes a value through a chain of named transformations, each step receiving the previous step's
 * output. applyTransformations turns each definition into a name plus options and calls transform.
 * transform first checks an optional "when" condition, then looks the name up in a fixed alias
 * table. Failing that, it asks the Projector to resolve the name into further definitions and
 * applies them recursively. Malformed definitions and unresolvable names raise TypeError.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.ProjectorUtils
import com.vallenex.m11.client.sdk.Utils

object Transformation {
    private const val LOCAL_DEBUG = false

    @Suppress("UNUSED_PARAMETER")
    private fun debug(message: () -> String) {}

    const val KEY_ENV = "\$env"

    /**
     * Several spellings reach one handler, e.g. "orderBy", "order-by" and "sort" all map to Sort;
     * lookup is an exact, case-sensitive key match.
     */
    private val transformations = mapOf(
        "arrayFlat" to ArrayFlat,
        "array.flat" to ArrayFlat,
        "arrayJoin" to ArrayJoin,
        "array-join" to ArrayJoin,
        "array.join" to ArrayJoin,
        "base64encode" to Base64Encode,
        "calculate" to Calculate,
        "coerce" to Coerce,
        "contains" to Contains,
        "dateFromTimestamp" to DateFromTimestamp,
        "date-from-timestamp" to DateFromTimestamp,
        "filter" to Filter,
        "get" to Get,
        "getNextElement" to GetNextElement,
        "get-next-element" to GetNextElement,
        "imageUrl" to ImageUrl,
        "image-url" to ImageUrl,
        "index-of" to IndexOf,
        "indexOf" to IndexOf,
        "interpolate" to Interpolate,
        "join" to Join,
        "jsonStringify" to JsonStringify,
        "json-stringify" to JsonStringify,
        "jsonParse" to JsonParse,
        "json-parse" to JsonParse,
        "keyBy" to KeyBy,
        "key-by" to KeyBy,
        "matchQuery" to MatchQuery,
        "match-query" to MatchQuery,
        "localize" to Localize,
        "match" to Match,
        "not" to Not,
        "objectEntries" to ObjectEntries,
        "object-entries" to ObjectEntries,
        "order-by" to Sort,
        "orderBy" to Sort,
        "padString" to Pad,
        "pad-string" to Pad,
        "paginate" to Paginate,
        "projection" to Projection,
        "replace" to Replace,
        "set" to Set,
        "size" to Size,
        "split" to Split,
        "stripTrailingSlash" to StripTrailingSlash,
        "strip-trailing-slash" to StripTrailingSlash,
        "sort" to Sort,
        "timedelta" to Timedelta,
        "timestampFromDate" to TimestampFromDate,
        "timestamp-from-date" to TimestampFromDate,
        "toUpperCase" to UpperCase,
        "to-upper-case" to UpperCase,
        "toLowerCase" to LowerCase,
        "to-lower-case" to LowerCase,
        "urldecode" to UrlDecode,
        "urlencode" to UrlEncode,
    )

    internal fun applyTransformations(value: Any?, definitions: Any, projector: Projector, projectOptions: Map<String, Any>? = null): Any? {
        @Suppress("NAME_SHADOWING")
        var value = value
        for (definition in Utils.asArray(definitions)) {
            // A bare string is the name with empty options, while an object definition is itself
            // passed as the options.
            var name = if (definition is String) {
                definition
            } else {
                Utils.getByKey(definition, "name") as? String
            }
            var options = if (definition is String) {
                emptyMap<String, Any>()
            } else {
                definition
            }

            // An object without a usable "name" is read in shorthand form: {"split": {...}} gives
            // name "split" and the inner value as options; a blank string name has no such
            // fallback.
            if (name.isNullOrBlank()) {
                if (definition is String) {
                    throw TypeError("Invalid transformation. Expected name")
                }

                // A definition without a "name" must be a single-key map: { transformName: options }
                val keys = if (definition is Map<*, *>) definition.keys else emptySet()
                // Zero keys or several keys leave the name ambiguous, so the definition is
                // rejected.
                if (keys.size != 1) {
                    throw TypeError("Invalid transformation. Missing transformation name in definition: $definition")
                }
                name = keys.iterator().next() as String
                options = Utils.getByKey(definition, name) as Any
            }

            value = transform(name, value, options, projector, projectOptions)
        }
        return value
    }

    internal fun transform(transformName: Any?, input: Any?, definition: Any?, projector: Projector, projectOptions: Map<String, Any>?): Any? {
        // If a "when" condition is present and the current input does not satisfy it, the step is
        // skipped and the input is returned unchanged.
        Utils.getByKey(definition, "when")?.let { solver ->
            if (!ProjectorUtils.satisfies(projector, input, solver, projectOptions)) {
                return input
            }
        }

        val transform = transformations[transformName]
        return if (transform != null) {
            transform.transform(input, definition, projector, projectOptions)
        } else {
            // Unknown names are resolved as a { "$transform": name } expression; null means
            // undefined, otherwise the result is applied as a further definition list.
            val resolved = projector.resolve(null, mapOf("\$transform" to transformName), null)
                ?: throw TypeError("Invalid transformation: \"$transformName\"")
            applyTransformations(input, resolved, projector, projectOptions)
        }
    }

}
