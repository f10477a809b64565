/*
 * States of validating a pack cart product under the subscription result type: loading, data that
 * holds the cart product model, and general or timeout errors that each carry a code.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.models.disney.PackCartProductModel

sealed class PacksCartProductValidationResult : PacksSubscriptionUseCaseResult {
    object PacksStatusLoading : PacksCartProductValidationResult()
    data class CartProductData(val packData: PackCartProductModel) : PacksCartProductValidationResult()
    data class CartProductError(val errorCode: String) : PacksCartProductValidationResult()
    data class CartProductTimeoutError(val errorCode: String) : PacksCartProductValidationResult()
}
