/*
 * Joins a list input into one string, separated by the definition's "char" entry or the definition
 * itself, using a comma whenever that separator is not a string.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

internal object ArrayJoin : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        if (input !is List<*>) {
            throw TypeError("Input is not an array: '${input?.let { it::class.simpleName }}'")
        }
        val char = definition.getByKey("char") ?: definition
        // joinToString renders each element with toString, so null items appear as "null".
        return input.joinToString(separator = char as? String ?: ",")
    }
}
