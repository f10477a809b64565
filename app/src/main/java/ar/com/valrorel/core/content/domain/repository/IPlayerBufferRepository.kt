/*
 * Declares a source of player buffer configuration, streamed as either a config or a network
 * error, plus an operation to clear its cache.
 */
package ar.com.valrorel.core.content.domain.repository

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBufferConfig
import kotlinx.coroutines.flow.Flow

interface IPlayerBufferRepository {
	fun getPlayerBufferContentList(): Flow<Either<PlayerBufferConfig, ErrorNetwork>>

	fun clearCache()
}
