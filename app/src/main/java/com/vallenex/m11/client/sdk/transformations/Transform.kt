package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector

/** One named transformation of a value; [definition] holds its options. */
interface Transform {
    fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any?
}
