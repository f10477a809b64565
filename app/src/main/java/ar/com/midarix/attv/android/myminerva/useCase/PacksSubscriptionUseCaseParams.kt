/*
 * Each subclass bundles the inputs of one PacksSubscriptionUseCase operation. The base class holds
 * the coroutine scope and dispatcher, so every variant carries them the same way. Being sealed,
 * the set of operations is closed.
 */
package ar.com.midarix.attv.android.myminerva.useCase

import ar.com.midarix.attv.android.myminerva.repository.retrofit.DisneyPacksAPI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The operation PacksSubscriptionUseCase runs, with the scope and dispatcher it runs on. */
sealed class PacksSubscriptionUseCaseParams(
    val coroutineScope: CoroutineScope,
    val dispatcher: CoroutineDispatcher
) {
    class ParametersPackCartProduct(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        val cartProductParams: DisneyPacksAPI.CartProductParams
    ) : PacksSubscriptionUseCaseParams(scope, dispatcher)

    class ParametersSubscriptionPacksParams(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        val email: String
    ) : PacksSubscriptionUseCaseParams(scope, dispatcher)

    class ParametersOttServices(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        val email: String,
        val packId: String,
        contentId: String,
        val contentType: String
    ) : PacksSubscriptionUseCaseParams(scope, dispatcher) {
        /**
         * The constructor's contentId is not a property. It is exposed only under the name
         * resourceId, so readers must use resourceId.
         */
        val resourceId: String = contentId
    }
}
