/*
 * Bundles page, size, slot orientation and implementations. Unlike the repository's
 * continue-watching calls, it also carries an Orientation.
 */
package ar.com.valrorel.core.bookmarks.domain.models

import ar.com.valrorel.core.content.domain.models.Implementations
import ar.com.valrorel.core.pages.domain.models.Orientation

data class ContinueWatchingRequest(
    val page: Int,
    val size: Int,
    val orientation: Orientation,
    val implementations: Implementations
)
