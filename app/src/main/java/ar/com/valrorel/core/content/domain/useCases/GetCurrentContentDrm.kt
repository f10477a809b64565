/*
 * Returns the DRM keys held in the shared current-content cache, or null if it has none.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.domain.models.DRM

class GetCurrentContentDrm(
    private val currentContentCache: CurrentContentCache
) {
    operator fun invoke(): DRM? {
        return currentContentCache.drmKeys
    }
}
