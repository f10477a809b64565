/*
 * Cuts one page out of a list; the page and page size pass through the projector first.
 */
package com.vallenex.m11.client.sdk.transformations

import com.vallenex.m11.client.sdk.Projector
import com.vallenex.m11.client.sdk.Utils
import com.vallenex.m11.client.sdk.Utils.asArray
import com.vallenex.m11.client.sdk.Utils.getByKey

/** Page "page" (0-based) of "pageSize" items of a list; both projected, so "\$args" works. */
internal object Paginate : Transform {
    override fun transform(input: Any?, definition: Any?, projector: Projector, options: Map<String, Any?>?): Any? {
        val list = input.asArray()
        val page = Utils.toUInt(projector.project(null, definition.getByKey("page"), options)) ?: 0
        val size = Utils.toUInt(projector.project(null, definition.getByKey("pageSize"), options)) ?: return list
        // Page 2 of size 10 skips 20 items and keeps the next 10; a page past the end gives an
        // empty list.
        return list.drop(page * size).take(size)
    }
}
