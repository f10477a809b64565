package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The input map with "key" set to the projection "value" of the input. */
internal object Set : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val key = definition.getByKey("key")?.toString() ?: return input
        val value = projector.project(input, definition.getByKey("value"), options)
        return (input as? Map<*, *> ?: emptyMap<String, Any?>()) + (key to value)
    }
}
