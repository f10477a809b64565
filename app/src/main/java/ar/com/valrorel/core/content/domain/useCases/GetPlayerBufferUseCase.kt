/*
 * Returns the PlayerBuffer currently held in CurrentContentCache, reading it from the cache on
 * each call.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBuffer

class GetPlayerBufferUseCase (
    private val currentContentCache: CurrentContentCache
){
    operator fun invoke(): PlayerBuffer {
        return currentContentCache.playerBuffer
    }
}
