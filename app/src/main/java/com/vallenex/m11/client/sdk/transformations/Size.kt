/*
 * Counts a value: a collection's elements, a map's entries, a string's characters, 0 for null, 1
 * otherwise.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector


internal object Size : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        when (input) {
            is Collection<*> -> input.size
            is Map<*, *> -> input.size
            is String -> input.length
            null -> 0
            else -> 1
        }
}
