/*
 * Reports whether a content id is among the live config's extended catch-up channels, emitting one
 * result per config value. Each value from the config use case's subscribeAndroid flow becomes a
 * Boolean on success, while a failure passes its error through.
 */
package ar.com.valrorel.core.contentConfig.domain.usecase

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class ShowEmissionsUseCase(
    private val getContentConfigUseCase: GetContentConfigUseCase
) {

    /**
     * Each call builds a new scope on Dispatchers.IO with a SupervisorJob, handed to the wrapper
     * with the flow.
     */
    operator fun invoke(contentId: String): FlowWrapper<Either<Boolean, ErrorNetwork>> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
            showEmissionsUseCase(contentId)
        )

    private fun showEmissionsUseCase(
        contentId: String
    ): Flow<Either<Boolean, ErrorNetwork>> = getContentConfigUseCase().subscribeAndroid()
        .transform {
            // A null contentConfigLive or channel list yields false, and a non-numeric id makes
            // toInt throw NumberFormatException.
            it.suspendFold({
                // An empty content id is looked up as channel 0
                emit(
                    Either.success(
                        it.contentConfigLive?.extendedCatchupChannels?.contains(
                            contentId.ifEmpty { "0" }.toInt()
                        ) ?: false
                    )
                )
            }, { err ->
                emit(Either.fail(err))
            })
        }
}
