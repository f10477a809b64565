/*
 * Serializes the input with Serializer.serialize; the definition, projector and options are never
 * read.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Serializer

internal object JsonStringify : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        Serializer.serialize(input)
}
