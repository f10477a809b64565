package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The item after the one equal to "value" (or whose "key" equals it); null at the end. */
internal object GetNextElement : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val list = input.asArray()
        val value = projector.project(null, definition.getByKey("value"), options)
        val key = definition.getByKey("key")
        val index = list.indexOfFirst { (if (key != null) it.getByKey(key) else it) == value }
        return if (index >= 0) list.getOrNull(index + 1) else null
    }
}
