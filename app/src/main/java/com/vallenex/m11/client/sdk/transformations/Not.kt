/*
 * Returns the negation of Coerce.coerceBoolean applied to the input; the definition is never read.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector


internal object Not : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        !Coerce.coerceBoolean(input)
}
