package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

/** From a map of texts by language, the one of "lang" (default: the device's), else the first. */
internal object Localize : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val texts = input as? Map<*, *> ?: return input
        val lang = projector.project(null, definition.getByKey("lang"), options)?.toString()
            ?: projector.resolve(null, mapOf("\$device" to "language"), options)?.toString()
        return texts[lang] ?: texts.values.firstOrNull()
    }
}
