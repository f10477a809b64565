package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The index of "value" (or the bare value) in a list or string; -1 when absent. */
internal object IndexOf : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val value = definition.getByKey("value") ?: definition
        return when (input) {
            is List<*> -> input.indexOf(value)
            is String -> input.indexOf(value.toString())
            else -> -1
        }
    }
}
