/*
 * Wraps the pages repository's getStripeSlots flow in a FlowWrapper bound to a new main-thread
 * scope, with the arguments taken from a RefreshStripeRequest.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.GetStripeSlotsResponse
import ar.com.valrorel.core.pages.domain.models.RefreshStripeRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class RefreshStripeUseCase(private val iPagesRepository: IPagesRepository) {
    operator fun invoke(refreshStripeRequest: RefreshStripeRequest): FlowWrapper<Either<GetStripeSlotsResponse?, ErrorNetwork?>> {
        // Every call makes a fresh scope with its own SupervisorJob, so wrappers from separate
        // refreshes share no job; the second repository argument is always true, while the others
        // come straight from the request.
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            iPagesRepository.getStripeSlots(
                refreshStripeRequest.stripeId,
                true,
                refreshStripeRequest.sectionId,
                refreshStripeRequest.adultStripes,
                refreshStripeRequest.implementations
            )
        )
    }
}
