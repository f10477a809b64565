/*
 * Names the outcomes of a packages purchase request inside this class's scope.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.PackModel

sealed class PackagesPurchaseResult : PacksPurchaseUseCaseResult {
    /**
     * Each nested type implements the purchase interface directly rather than extending this
     * sealed class, so the class has no subclasses.
     */
    object PackagesPurchaseLoading : PacksPurchaseUseCaseResult
    data class PackagesPurchaseSuccess(val packs: List<PackModel>) : PacksPurchaseUseCaseResult
    data class PackagesPurchaseError(val errorCode: String) : PacksPurchaseUseCaseResult
    object PackagesPurchaseUserMigrating: PacksPurchaseUseCaseResult
    object NoOfferError : PacksPurchaseUseCaseResult
}
