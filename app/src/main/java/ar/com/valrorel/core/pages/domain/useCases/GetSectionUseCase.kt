package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.pages.domain.IPagesRepository
import ar.com.valrorel.core.pages.domain.models.GetSectionRequest
import ar.com.valrorel.core.pages.domain.models.GetSectionResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class GetSectionUseCase(
    private val iPagesRepository: IPagesRepository
) {
    /**
     * Same scope as the stripes use case: Main dispatcher, with SupervisorJob so one failed child
     * leaves its siblings running. The repository flow is passed through unchanged, and
     * adultStripes passes straight through.
     */
    suspend fun invoke(getSectionRequest: GetSectionRequest): FlowWrapper<Either<GetSectionResponse, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            iPagesRepository
                .getSection(
                    filteredStripeIds = getSectionRequest.filteredStripeIds,
                    sectionId = getSectionRequest.sectionId,
                    language = getSectionRequest.language,
                    isTv = getSectionRequest.isTv,
                    hasSubscriptions = getSectionRequest.hasSubscriptions,
                    adultStripes = getSectionRequest.adultStripes,
                    implementations = getSectionRequest.implementations
                )
        )
}
