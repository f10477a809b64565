/*
 * Defines the tooltip repository contract: each operation takes a tooltip name and emits either
 * its result or an ErrorNetwork through a Flow of Either.
 */
package ar.com.valrorel.core.tooltipcomponent.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow

interface ITooltipRepository {
    fun showTooltip(name: String): Flow<Either<Boolean, ErrorNetwork>>
    fun buttonInteraction(name: String): Flow<Either<Unit, ErrorNetwork>>
    fun increaseAppearance(name: String): Flow<Either<Boolean, ErrorNetwork>>
}
