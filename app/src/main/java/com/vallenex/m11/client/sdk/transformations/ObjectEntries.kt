package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector


/** A map as a list of {"key", "value"}. */
internal object ObjectEntries : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        (input as? Map<*, *>)?.map { (k, v) -> mapOf("key" to k, "value" to v) } ?: emptyList<Any?>()
}
