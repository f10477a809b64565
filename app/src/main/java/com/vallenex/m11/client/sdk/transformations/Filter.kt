/*
 * Keeps items passing ProjectorUtils.satisfies; a lone value counts as a one-item list, null as
 * empty.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.ProjectorUtils
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

/** The items of a list that satisfy "condition". */
internal object Filter : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        // Without a condition the input is returned unchanged, even when it is not a list.
        val condition = definition.getByKey("condition") ?: return input
        return input.asArray().filter { ProjectorUtils.satisfies(projector, it, condition, options) }
    }
}
