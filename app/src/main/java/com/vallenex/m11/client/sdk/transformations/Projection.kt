package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The input projected with "projection" (or the bare definition). */
internal object Projection : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        projector.project(input, definition.getByKey("projection") ?: definition, options)
}
