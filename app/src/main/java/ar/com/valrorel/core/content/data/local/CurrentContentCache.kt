/*
 * Holds mutable, publicly writable state for the current content: the channel list, optional DRM
 * keys, a purchase-proof token, the current content and its player buffer, each starting empty or
 * default.
 */
package ar.com.valrorel.core.content.data.local

import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.core.content.domain.models.DRM
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBuffer

class CurrentContentCache {
    var channels: List<ContentModelLegacy.TvChannel> = emptyList()
    var drmKeys: DRM? = null
    var purchaseProofTokenCache: String = ""
    var currentContent: CurrentContent = CurrentContent()
    var playerBuffer: PlayerBuffer = PlayerBuffer()
}
