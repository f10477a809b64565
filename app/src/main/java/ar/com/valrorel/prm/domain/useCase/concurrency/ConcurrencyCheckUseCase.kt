/*
 * Turns the repository's flow into a single suspending call: it reports one playback event and
 * returns the first Either emitted. A useSdk of false selects the REST path in PrmRepositoryImpl.
 */
package ar.com.valrorel.prm.domain.useCase.concurrency

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.prm.domain.PrmRepository
import ar.com.valrorel.prm.domain.entity.ConcurrencyCheck
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import kotlinx.coroutines.flow.first

/** Reports one playback event to the concurrency check and returns its answer. */
class ConcurrencyCheckUseCase(private val prmRepository: PrmRepository) {
    /**
     * first() suspends until the flow emits and then cancels it; if the flow completes without
     * emitting, first() throws NoSuchElementException.
     */
    suspend operator fun invoke(event: ConcurrencyEvent, useSdk: Boolean = false): Either<ConcurrencyCheck, ErrorNetwork> =
        prmRepository.setConcurrencyCheck(event, useSdk).first()
}
