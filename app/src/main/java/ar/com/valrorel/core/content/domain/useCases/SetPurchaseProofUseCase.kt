/*
 * Saves a purchase proof token into CurrentContentCache, overwriting the previous one;
 * SetContentPurchaseUseCase calls it after VOD purchases.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.content.data.local.CurrentContentCache

class SetPurchaseProofUseCase(
    private val currentContentCache: CurrentContentCache,
) {
    operator fun invoke(token: String) {
        currentContentCache.purchaseProofTokenCache = token
    }
}
