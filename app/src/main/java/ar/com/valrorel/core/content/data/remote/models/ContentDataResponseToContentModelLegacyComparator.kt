/*
 * Orders legacy content models by ascending startTime, for use with any Comparator-based sort.
 */
package ar.com.valrorel.core.content.data.remote.models

import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

internal class ContentDataResponseToContentModelLegacyComparator<T> :
    Comparator<ContentModelLegacy> {
    /**
     * compareValues puts a null startTime before any non-null one, and equal times return zero.
     */
    override fun compare(a: ContentModelLegacy, b: ContentModelLegacy): Int =
        compareValues(a.startTime, b.startTime)
}
