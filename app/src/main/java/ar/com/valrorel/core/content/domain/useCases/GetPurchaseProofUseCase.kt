/*
 * Returns the purchase proof token held in CurrentContentCache, read fresh from the cache on every
 * call.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.data.local.CurrentContentCache

class GetPurchaseProofUseCase(
    private val currentContentCache: CurrentContentCache
) {
    operator fun invoke(): String {
        return currentContentCache.purchaseProofTokenCache
    }
}
