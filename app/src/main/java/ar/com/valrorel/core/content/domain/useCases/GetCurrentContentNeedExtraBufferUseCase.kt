/*
 * Reports whether a content id is in the repository's extra-buffer content list, as Either
 * success, or passes the repository's failure through unchanged. Each call builds a new IO
 * supervisor scope and hands it with the flow to FlowWrapper. The no-argument form takes the id
 * from the current content; the other takes it directly.
 */
package ar.com.valrorel.core.content.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.content.domain.repository.IExtraBufferRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetCurrentContentNeedExtraBufferUseCase(
    private val getCurrentContentUseCase: GetCurrentContentUseCase,
    private val extraBufferRepository: IExtraBufferRepository
) {

    /**
     * The id is read once, when invoke runs and not when the flow is collected, so later changes
     * to the current content do not affect this flow.
     */
    operator fun invoke() =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            getIfNeedExtraBuffer(
                getCurrentContentUseCase().content.id
            )
        )

    operator fun invoke(contentId: String) =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            getIfNeedExtraBuffer(
                contentId
            )
        )

    // Emits whether the extra buffer list contains the content, or passes the error through
    private fun getIfNeedExtraBuffer(contentId: String): Flow<Either<Boolean, ErrorNetwork>> =
        extraBufferRepository.getExtraBufferContentList().let { flowBuffer ->
            flow {
                // Each list emitted upstream gives exactly one result here, so updates to the
                // buffer list re-emit the answer.
                flowBuffer.collect {
                    it.suspendFold(
                        success = { bufferEither ->
                            emit(Either.success(bufferEither.contains(contentId)))
                        },
                        fail = { fail -> emit(Either.fail(fail)) }
                    )

                }
            }
        }

}
