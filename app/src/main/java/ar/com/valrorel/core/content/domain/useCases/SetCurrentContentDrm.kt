/*
 * Stores the given DRM value as drmKeys in the shared CurrentContentCache, replacing any earlier
 * value.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.domain.models.DRM

class SetCurrentContentDrm(
    private val currentContentCache: CurrentContentCache,
) {
    operator fun invoke(drm: DRM) {
        currentContentCache.drmKeys = drm
    }
}
