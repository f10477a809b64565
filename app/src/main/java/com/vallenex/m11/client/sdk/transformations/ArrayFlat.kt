/*
 * Flattens a list input by a depth taken from the definition, either its "depth" entry or the
 * definition itself, and falls back to one level when that value does not convert.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.flattenList
import com.vallenex.m11.client.sdk.Utils.getByKey

internal object ArrayFlat : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        // Non-list input, null included, is rejected rather than wrapped.
        if (input !is List<*>) {
            throw TypeError("Input is not an array: '${input?.let { it::class.simpleName }}'")
        }
        val value = definition.getByKey("depth") ?: definition
        val depth = Utils.toUInt(value) ?: 1
        return input.flattenList(depth)
    }
}
