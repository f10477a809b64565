/*
 * Tests whether the input, viewed as a list, has an element matching the definition. With a
 * "pattern" entry it matches each element by regex via Match; otherwise it checks equality with
 * the "value" entry or the definition itself. A null input is always false.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

internal object Contains : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? =
        input?.let {
            val list = it.asArray()
            if (definition.getByKey("pattern") != null)
                list.any { item -> Match.transform(item, definition, projector, options) != null }
            else {
                val value = definition.getByKey("value") ?: definition
                list.indexOf(value) != -1
            }
        } ?: false
}
