/*
 * Builds an image address from a relative path and a configured base, appending width and height
 * when given.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

/** An image path joined to "base" (or the bare base), with "width"/"height" as query values. */
internal object ImageUrl : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        // Non-string input gives null.
        val path = input as? String ?: return null
        // Absolute http or https paths are returned as they are.
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        val base = (definition.getByKey("base") ?: definition as? String)?.toString()?.trimEnd('/') ?: return path
        val query = listOf("width", "height").mapNotNull { k -> definition.getByKey(k)?.let { "$k=$it" } }
        // Base "/media/", path "/a.png" and width 100 give "/media/a.png?width=100".
        return "$base/${path.trimStart('/')}" + if (query.isEmpty()) "" else "?" + query.joinToString("&")
    }
}
