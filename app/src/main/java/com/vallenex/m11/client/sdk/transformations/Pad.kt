package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Serializer
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The text padded to "length" with "char" (default "0") at the start, or at the end with "end". */
internal object Pad : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val text = input?.let { Serializer.asString(it) } ?: return null
        val length = Utils.toUInt(definition.getByKey("length")) ?: return text
        val char = (definition.getByKey("char") as? String)?.firstOrNull() ?: '0'
        return if (definition.getByKey("end") == true) text.padEnd(length, char) else text.padStart(length, char)
    }
}
