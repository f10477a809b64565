/*
 * Decodes form-URL-encoded strings as UTF-8, turning plus signs into spaces; non-strings pass
 * through unchanged.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import java.net.URLDecoder

internal object UrlDecode : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        (input as? String)?.let { URLDecoder.decode(it, "UTF-8") } ?: input
}
