package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.DateUtils
import com.vallenex.m11.client.sdk.Utils.getByKey

/** An ISO-8601 date as a timestamp (ms, or s with "unit": "s"). */
internal object TimestampFromDate : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val millis = (input as? String)?.let { DateUtils.fromIso8601ToGmtDate(it).timestamp } ?: return null
        return if (definition.getByKey("unit") == "s") millis / 1000 else millis
    }
}
