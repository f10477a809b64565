package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.getByKey
import java.time.Instant

/** A timestamp (ms, or s with "unit": "s") as an ISO-8601 UTC date. */
internal object DateFromTimestamp : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val value = Utils.toLong(input) ?: return null
        val millis = if (definition.getByKey("unit") == "s") value * 1000 else value
        return Instant.ofEpochMilli(millis).toString()
    }
}
