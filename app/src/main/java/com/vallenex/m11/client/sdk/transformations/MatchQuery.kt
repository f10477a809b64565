package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The items of a list whose fields equal every field of "query" (projected first). */
internal object MatchQuery : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val query = projector.project(null, definition.getByKey("query"), options) as? Map<*, *> ?: return input
        return input.asArray().filter { item -> query.all { (k, v) -> item.getByKey(k.toString()) == v } }
    }
}
