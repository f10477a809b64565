/*
 * Forwards each section-slot result to a downstream collector, folding it into the success or
 * failure handler built around that collector.
 */
package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.pages.domain.models.SectionSlot
import kotlinx.coroutines.flow.FlowCollector

class GetSectionSlotsCollector<T>(private val collector: FlowCollector<Either<List<SectionSlot>, ErrorNetwork>>) :  FlowCollector<Either<List<SectionSlot>, ErrorNetwork>> {
    override suspend fun emit(value: Either<List<SectionSlot>, ErrorNetwork>) {
        // Both handlers are built anew on each emit call and are bound to the same collector.
        value.suspendFold(onSuccess =  getSectionSlotsSuccess(collector),
            onFail = getSectionSlotsFailure(collector)
        )
    }
}
