/*
 * Hands the repository's search-stripes id lookup for a section to a FlowWrapper scoped to the
 * main dispatcher with a supervisor job. It passes true as the second argument, and the id or
 * network error passes through unchanged.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.pages.domain.IPagesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class GetSearchStripesIdUseCase(private val iPagesRepository: IPagesRepository) {
    operator fun invoke(sectionId: String): FlowWrapper<Either<String, ErrorNetwork>> =
        FlowWrapper(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
            iPagesRepository.getSearchStripesId(sectionId, true),
        )
}
