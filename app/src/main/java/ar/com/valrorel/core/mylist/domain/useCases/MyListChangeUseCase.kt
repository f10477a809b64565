/*
 * Passes the change request to the repository unchanged and wraps the resulting flow in a
 * FlowWrapper.
 */
package ar.com.valrorel.core.mylist.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.mylist.domain.IMyListRepository
import ar.com.valrorel.core.mylist.domain.models.MyListChangeRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Adds a content to, or removes it from, the profile's list of its type. */
class MyListChangeUseCase(private val myListRepository: IMyListRepository) {
    suspend operator fun invoke(
        params: MyListChangeRequest
    ): FlowWrapper<Either<Unit, ErrorNetwork>> {
        // A new scope per call means wrappers share no lifetime; each runs on the main dispatcher
        // under its own SupervisorJob.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return FlowWrapper(scope, myListRepository.changeMyListState(params))
    }
}
