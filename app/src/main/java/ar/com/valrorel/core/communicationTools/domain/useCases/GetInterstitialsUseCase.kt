/*
 * Selects the first interstitial that passes the shared validity check for a page and records the
 * request time when one is found. invoke wraps a single-emission flow in a FlowWrapper on a
 * Main-dispatcher scope with a SupervisorJob, so handleInterstitial runs only when that flow is
 * collected. The cached last request time feeds the check and is written after a hit.
 */
package ar.com.valrorel.core.communicationTools.domain.useCases

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import ar.com.valrorel.core.communicationTools.domain.ICommunicationToolCache
import ar.com.valrorel.core.communicationTools.domain.ICommunicationToolsRepository
import ar.com.valrorel.core.communicationTools.domain.SharedLogic
import ar.com.valrorel.core.communicationTools.domain.models.Interstitial
import ar.com.valrorel.core.communicationTools.domain.models.InterstitialTargetError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetInterstitialsUseCase(
    private val iInterstitialRepository: ICommunicationToolsRepository,
    private val sharedLogic: SharedLogic,
    private val localSettingsProvider: ICommunicationToolCache
) {
    suspend operator fun invoke(pageId: String): FlowWrapper<Either<Interstitial?, ErrorNetwork>?> =
        FlowWrapper(
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            flow { emit(handleInterstitial(pageId)) }
        )

    /**
     * Returns null when the repository flow completes without emitting; only its first emission is
     * used.
     */
    private suspend fun handleInterstitial(pageId: String): Either<Interstitial?, ErrorNetwork>? =
        iInterstitialRepository.getInterstitials().firstOrNull()
            ?.let { either ->
                Either.carryOn(either) { interstitials ->
                    val interstitial = interstitials.firstOrNull {
                        // The stored last request time is read here, before any update made later
                        // in this call.
                        sharedLogic.isValidLogic(
                            it,
                            pageId,
                            localSettingsProvider.lastInterstitialRequestTime
                        )
                    }?.let {
                        // An interstitial with an invalid target is treated as no interstitial
                        try {
                            it.toInterstitial()
                        } catch (e: InterstitialTargetError) {
                            null
                        }
                    }
                    // Only a successfully converted interstitial updates the time, so a candidate
                    // whose target fails conversion does not reset it.
                    if (interstitial != null) {
                        localSettingsProvider.setLastInterstitialRequestTime()
                    }
                    Either.success(interstitial)
                }
            }
}
