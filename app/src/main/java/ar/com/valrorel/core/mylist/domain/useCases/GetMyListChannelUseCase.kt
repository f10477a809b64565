/*
 * Fetches a page of "CHANNEL" slots from the repository using the request's page, size and
 * implementations. The resulting flow is wrapped in a FlowWrapper together with a new scope on the
 * Main dispatcher.
 */
package ar.com.valrorel.core.mylist.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.mylist.domain.IMyListRepository
import ar.com.valrorel.core.mylist.domain.models.MyListRequest
import ar.com.valrorel.core.mylist.domain.models.MySlotList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class GetMyListChannelUseCase(private val myListRepository: IMyListRepository) {
    suspend operator fun invoke(
        params: MyListRequest
    ): FlowWrapper<Either<MySlotList, ErrorNetwork>> {
        // A SupervisorJob is used, so a failing child does not cancel the scope's other children.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return FlowWrapper(
            scope, myListRepository.getMySlotList(
                "CHANNEL",
                params.page,
                params.size,
                params.implementations
            )
        )
    }
}
