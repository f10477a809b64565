/*
 * Removes every trailing slash from a string, so "a/b//" becomes "a/b"; non-strings pass through.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector


internal object StripTrailingSlash : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        (input as? String)?.trimEnd('/') ?: input
}
