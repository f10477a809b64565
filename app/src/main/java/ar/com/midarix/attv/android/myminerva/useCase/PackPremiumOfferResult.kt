/*
 * Closed set of premium pack offer states that can be used wherever a purchase result is expected;
 * only the success state carries a pack.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.PackModel

sealed class PackPremiumOfferResult: PacksPurchaseUseCaseResult {
    object PackOfferLoading : PackPremiumOfferResult()
    object InterstitialError : PackPremiumOfferResult()
    object PackOfferError : PackPremiumOfferResult()
    data class PackOfferSuccess(val pack: PackModel) : PackPremiumOfferResult()
}
