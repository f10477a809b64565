/*
 * Encodes the input's string form, as UTF-8 bytes, in standard Base64; null input gives null.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import java.util.Base64

internal object Base64Encode : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        input?.let { Base64.getEncoder().encodeToString(it.toString().toByteArray()) }
}
