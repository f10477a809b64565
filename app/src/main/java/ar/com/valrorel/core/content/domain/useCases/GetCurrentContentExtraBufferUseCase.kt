/*
 * Works out the extra-buffer min and max for one content id by collecting the repository's
 * extra-buffer list and picking the entry with that id. The id is either passed in or read from
 * the current content use case. Either way, the flow is wrapped in a FlowWrapper with a new IO
 * scope on a SupervisorJob. Each success from the repository is turned into a config by
 * filterExtraBuffer, and each failure is passed on unchanged.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.models.customBuffer.ExtraBuffer
import ar.com.valrorel.core.content.domain.models.customBuffer.ExtraBufferConfig
import ar.com.valrorel.core.content.domain.repository.IExtraBufferRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetCurrentContentExtraBufferUseCase(
    private val getCurrentContentUseCase: GetCurrentContentUseCase,
    private val extraBufferRepository: IExtraBufferRepository
) {
    /**
     * The current content id is read once, when invoke runs, not when the flow is collected.
     */
    operator fun invoke(): FlowWrapper<Either<ExtraBufferConfig, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            getExtraBuffer(getCurrentContentUseCase().content.id)
        )
    }

    /**
     * Each call builds its own scope, so separate calls share no job.
     */
    operator fun invoke(contentId: String): FlowWrapper<Either<ExtraBufferConfig, ErrorNetwork>> {
        return FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            getExtraBuffer(contentId)
        )
    }

    private fun getExtraBuffer(contentId: String): Flow<Either<ExtraBufferConfig, ErrorNetwork>> {
        // The repository flow is fetched when getExtraBuffer runs, and only collecting it waits
        // for the returned flow.
        val extraBufferFlow = extraBufferRepository.getExtraBufferContentList()
        return flow {
            extraBufferFlow.collect {
                it.suspendFold(
                    success = {
                        emit(Either.success(filterExtraBuffer(it, contentId)))
                    },
                    fail = {
                        emit(Either.fail(it))
                    })
            }
        }
    }

    // Values not set (zero) for the matching id fall back to the defaults.
    fun filterExtraBuffer(result: ExtraBuffer, id: String): ExtraBufferConfig {
        // Takes the first entry with this id, so later entries with the same id are ignored.
        val templateId = result.bufferedIds.find { it.id == id }
        return if (templateId != null) {
            // A negative value in either field fails every branch and sends both to the defaults,
            // e.g. min 5, max -1.
            if (templateId.extraBufferMax > 0L && templateId.extrabufferMin > 0L) {
                ExtraBufferConfig(min = templateId.extrabufferMin, max = templateId.extraBufferMax)
            } else if (templateId.extraBufferMax == 0 && templateId.extrabufferMin > 0L) {
                ExtraBufferConfig(min = templateId.extrabufferMin, max = result.defaultExtraBufferMax)
            } else if (templateId.extraBufferMax > 0L && templateId.extrabufferMin == 0) {
                // E.g. min 0 and max 5000 give defaultExtraBufferMin with max 5000.
                ExtraBufferConfig(min = result.defaultExtraBufferMin, max = templateId.extraBufferMax)
            } else ExtraBufferConfig(min = result.defaultExtraBufferMin, max = result.defaultExtraBufferMax)
        } else {
            // No matching id, or an empty list, uses both defaults.
            ExtraBufferConfig(min = result.defaultExtraBufferMin, max = result.defaultExtraBufferMax)
        }
    }
}
