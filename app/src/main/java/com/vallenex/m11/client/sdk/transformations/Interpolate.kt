package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

/**
 * Fills "{{path}}" in a template ("template", or the bare definition) from the input; a path
 * starting with a resolver ("\$session.x", "\$device.x", "\$args.x"...) reads through it. A
 * template that is one placeholder gives the value itself, not its text.
 */
internal object Interpolate : Transform {
    private val placeholder = Regex("\\{\\{\\s*([^}]+?)\\s*\\}\\}")

    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val template = (definition.getByKey("template") ?: definition) as? String ?: return null
        placeholder.matchEntire(template)?.let { return value(it.groupValues[1], input, projector, options) }
        return placeholder.replace(template) { value(it.groupValues[1], input, projector, options)?.toString() ?: "" }
    }

    private fun value(path: String, input: Any?, projector: Projector, options: Map<String, Any?>?): Any? =
        if (path.startsWith("$")) {
            val resolver = path.substringBefore('.')
            projector.resolve(input, mapOf(resolver to path.substringAfter('.', "")), options)
        } else input.getByKey(path)
}
