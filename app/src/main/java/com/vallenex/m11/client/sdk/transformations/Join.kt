package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The items' text joined by "separator" (or the bare separator), nothing by default. */
internal object Join : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val separator = (definition.getByKey("separator") ?: definition) as? String ?: ""
        return input.asArray().filterNotNull().joinToString(separator)
    }
}
