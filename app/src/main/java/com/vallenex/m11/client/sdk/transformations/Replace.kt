/*
 * Replaces every literal occurrence of "searchValue" with "replaceValue" in a string input, with
 * no regex involved. The input is returned unchanged when the definition is not a map, when either
 * key is absent, or when the input is not a string.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector

internal object Replace : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? = if (definition is Map<*, *>) {
        @Suppress("UNCHECKED_CAST")
        (definition as Map<String, Any?>).let { map ->
            map["searchValue"]?.let { it as String }?.let { searchValue ->
                map["replaceValue"]?.let { it as String }?.let { replacement ->
                    if (input is String) {
                        input.replace(searchValue, replacement)
                    } else null
                }
            }
        } ?: input
    } else input
}
