/*
 * Lists the outcomes of fetching the subscription pack list under the subscription result type, so
 * a when over it can be exhaustive; only success and the two message errors carry data.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.PackModel

sealed class PackSubscriptionListResult : PacksSubscriptionUseCaseResult {
    object PackSubscriptionListLoading : PackSubscriptionListResult()
    data class PackSubscriptionListSuccess(val packs: List<PackModel>) : PackSubscriptionListResult()
    /**
     * This is the only mutable field here, so reassigning it changes the instance's equals and
     * hashCode results.
     */
    data class PackSubscriptionListError(var error: String) : PackSubscriptionListResult()
    data class PackSubscriptionListErrorWithMessage(val messageError: String) : PackSubscriptionListResult()
    object PackSubscriptionListUserMigrating : PackSubscriptionListResult()
    object PackSubscriptionErrorOpenFullAR : PackSubscriptionListResult()
    object PackSubscriptionListNoOfferError : PackSubscriptionListResult()
    object PackSubscriptionListDefaulterAccountError : PackSubscriptionListResult()
    object PackSubscriptionListSiebelError : PackSubscriptionListResult()
}
