/*
 * Exposes the current content and channel list held in CurrentContentCache, reading each from the
 * cache on every call rather than keeping its own copy.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

class GetCurrentContentUseCase(private val currentContentCache: CurrentContentCache) {

    operator fun invoke(): CurrentContent = currentContentCache.currentContent

    fun getChannel(): List<ContentModelLegacy.TvChannel?> = currentContentCache.channels

}
