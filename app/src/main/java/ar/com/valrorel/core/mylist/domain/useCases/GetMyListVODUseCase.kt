/*
 * Wraps the repository's slot-list flow for the fixed "VOD" type in a FlowWrapper bound to a new
 * scope.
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

/** A page of the profile's VOD list (movies and series), as GetMyListChannelUseCase does for channels. */
class GetMyListVODUseCase(private val myListRepository: IMyListRepository) {
    /**
     * The request's page, size and implementations pass through unchanged; only the type is fixed
     * here.
     */
    suspend operator fun invoke(
        params: MyListRequest
    ): FlowWrapper<Either<MySlotList, ErrorNetwork>> {
        // Each call gets its own main-dispatcher scope. With SupervisorJob, a failing child there
        // does not cancel the scope's other children.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return FlowWrapper(
            scope, myListRepository.getMySlotList(
                "VOD",
                params.page,
                params.size,
                params.implementations
            )
        )
    }
}
