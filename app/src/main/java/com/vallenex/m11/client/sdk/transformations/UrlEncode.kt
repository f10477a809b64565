/*
 * Percent-encodes any value's text as UTF-8, with spaces as %20 instead of plus; null gives null.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import java.net.URLEncoder

internal object UrlEncode : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        input?.let { URLEncoder.encode(it.toString(), "UTF-8").replace("+", "%20") }
}
