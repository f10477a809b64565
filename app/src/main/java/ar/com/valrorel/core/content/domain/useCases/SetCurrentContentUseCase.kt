/*
 * Records the chosen content and its state in the shared CurrentContentCache. Channels are written
 * only when the list is non-empty, so a call with the default empty list keeps the previously
 * cached channels.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy

class SetCurrentContentUseCase(
    private val currentContentCache: CurrentContentCache,
) {
    operator fun invoke(
        content: ContentModelLegacy,
        contentType: CurrentContent.State,
        channels: List<ContentModelLegacy.TvChannel> = emptyList()
    ) {
        currentContentCache.currentContent.content = content
        currentContentCache.currentContent.contentType = contentType
        if (channels.isNotEmpty()) {
            currentContentCache.channels = channels
        }
    }
}
