/*
 * Lists the outcomes of checking pack subscription status: loading, no packs, a SiebelError
 * failure, or the SubscriptionPackItem list found.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.SubscriptionPackItem

sealed class PacksStatusValidationResult: PacksSubscriptionUseCaseResult {
    object PacksEmptyData : PacksStatusValidationResult()
    object PacksStatusLoading : PacksStatusValidationResult()
    object SiebelError : PacksStatusValidationResult()
    data class PacksStatusData(val packsStatusData: List<SubscriptionPackItem>) : PacksStatusValidationResult()
}
