/*
 * Checks whether a content id appears in the repository's player buffer config and stores the
 * result in a shared cache. invoke resolves the id and pairs the filtering flow with its own IO
 * scope in a FlowWrapper. Each config the flow collects updates currentContentCache.playerBuffer
 * before success is emitted, and errors pass through unchanged.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.data.local.CurrentContentCache
import ar.com.valrorel.core.content.domain.models.customBuffer.PlayerBuffer
import ar.com.valrorel.core.content.domain.repository.IPlayerBufferRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

@Suppress("UnusedFlow")
class CheckPlayerBufferConfigUseCase(
	private val iPlayerBufferRepository: IPlayerBufferRepository,
	private val getCurrentContentUseCase: GetCurrentContentUseCase,
	internal val currentContentCache: CurrentContentCache,
) {
	operator fun invoke(contentId: String = ""): FlowWrapper<Either<Unit, ErrorNetwork>> {
		// Each call gets a new scope, and its SupervisorJob keeps one failing child from
		// cancelling the others.
		val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
		val flow = filterPlayerBuffer(
			contentId = contentId.ifEmpty {
				getCurrentContentUseCase.invoke().content.id
			}
		)

		return FlowWrapper(flow = flow, scope = scope)
	}

	private fun filterPlayerBuffer(
		contentId: String,
	): Flow<Either<Unit, ErrorNetwork>> =
		iPlayerBufferRepository.getPlayerBufferContentList().transform {
			it.suspendFold(
				success = { playerBufferConfig ->
					if (playerBufferConfig.contentId.contains(contentId)) {
						currentContentCache.playerBuffer = playerBufferConfig.buffer.copy(isAttached = true)
					} else {
						currentContentCache.playerBuffer = PlayerBuffer(isAttached = false)
					}
					this.emit(Either.success(Unit))
				},
				fail = { errorNetwork ->
					this.emit(Either.fail(errorNetwork))
				}
			)
		}
}
