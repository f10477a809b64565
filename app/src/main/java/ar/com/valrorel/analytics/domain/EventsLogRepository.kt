/*
 * Contract for sending a batch of event log entities at once; each result arrives through a flow
 * of Either.
 */
package ar.com.valrorel.analytics.domain

import ar.com.valrorel.analytics.domain.entity.events.EventsLogEntity
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

internal interface EventsLogRepository {
    suspend fun sendEvent(events: List<EventsLogEntity>): Flow<Either<Boolean, ErrorNetwork>>
}
