/*
 * Runs a regex pattern over a string input and returns the first match's groups, with the whole
 * match at index 0, or null when nothing matches.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Logger
import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

internal object Match : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        // A missing pattern, a non-string input or an invalid regex (logged below) also yields
        // null rather than throwing.
        val pattern = if (definition is String) definition
        else {
            (definition.getByKey("pattern") as? String) ?: return null
        }

        if (input !is String) return null

        val regexOptions = mutableSetOf<RegexOption>()
        // Only "i" and "m" are honoured; other flag letters are ignored.
        val flags = definition.getByKey("flags") as? String
        if (flags?.contains("i") == true)
            regexOptions.add(RegexOption.IGNORE_CASE)
        if (flags?.contains("m") == true)
            regexOptions.add(RegexOption.MULTILINE)

        return runCatching {
            pattern.toRegex(regexOptions)
                .find(input)
                ?.groupValues
        }.getOrElse {
            Logger.e("Invalid match pattern: $pattern", it)
            null
        }
    }
}
