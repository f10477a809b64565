/*
 * Turns the repository's search page id lookup, chosen by the TV flag, into a FlowWrapper. Each
 * result is either the id string or an ErrorNetwork.
 */
package ar.com.valrorel.core.navpanel.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.navpanel.domain.INavPanelRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow

internal class GetSearchPageIdUseCase(
    private val navPanelRepository: INavPanelRepository,
) {
    operator fun invoke(
        isTv: Boolean
    ): FlowWrapper<Either<String, ErrorNetwork>> {
        // Each call creates its own scope on the Main dispatcher. With SupervisorJob, one failing
        // child coroutine does not cancel its siblings.
        return FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow = getSearchPageId(isTv)
        )
    }

    private fun getSearchPageId(
        isTv: Boolean
    ): Flow<Either<String, ErrorNetwork>> {
        return navPanelRepository.getSearchPageId(isTv)
    }
}
