package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.getByKey

/** A list of maps as a map keyed by each item's "key" (or the bare key). */
internal object KeyBy : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        Utils.keyBy((definition.getByKey("key") ?: definition).toString(), input)
}
