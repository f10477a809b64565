/*
 * Parses a string input as JSON through the Serializer and returns the original string unchanged
 * when parsing fails; any non-string input throws a TypeError.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Serializer

internal object JsonParse : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        val jsonString = input as? String ?: throw TypeError("$input is not a string")
        return runCatching {
            Serializer.deserialize(jsonString)
        }.getOrElse { input }
    }
}
