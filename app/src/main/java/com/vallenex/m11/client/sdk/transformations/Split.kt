/*
 * Splits a string input on the literal "char" entry, a comma by default, and keeps empty pieces,
 * so "a,,b" gives three items; non-strings throw.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils.getByKey

internal object Split : Transform {
    override fun transform(
        input: Any?,
        definition: Any?,
        projector: Projector,
        options: Map<String, Any?>?
    ): Any? {
        val char = definition.getByKey("char") as? String ?: ","
        return (input as? String)?.split(char)
            ?: throw TypeError("$input is not a string")
    }
}
