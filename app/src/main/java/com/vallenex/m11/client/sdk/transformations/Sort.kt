/*
 * Sorts a list by a path read from each item, or by the items themselves, ascending unless order
 * is "desc".
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

/** A list sorted by "key" (a path; the items themselves without one), "order": "desc" reverses. */
internal object Sort : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val key = definition.getByKey("key") ?: (definition as? String)
        // Numbers become doubles so Int and Long values compare together; a value that isn't
        // Comparable yields null, which compareBy places first.
        val selector: (Any?) -> Comparable<Any>? = { item ->
            @Suppress("UNCHECKED_CAST")
            (if (key != null) item.getByKey(key) else item).let { if (it is Number) it.toDouble() else it } as? Comparable<Any>
        }
        val sorted = input.asArray().sortedWith(compareBy(selector))
        return if (definition.getByKey("order") == "desc") sorted.reversed() else sorted
    }
}
