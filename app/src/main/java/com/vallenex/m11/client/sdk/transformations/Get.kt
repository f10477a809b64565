package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The value at "path" (or the bare path) of the input. */
internal object Get : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        input.getByKey(definition.getByKey("path") ?: definition)
}
