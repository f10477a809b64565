/*
 * Forwards an interstitial id to the repository so that interstitial is marked not to show again.
 */
package ar.com.valrorel.core.pages.domain.useCases

import ar.com.valrorel.core.pages.domain.IPagesRepository

class DontShowAgainInterstitialUseCase(private val iPagesRepository: IPagesRepository){

    operator fun invoke(interstitialId: String) {
        iPagesRepository.dontShowAgainInterstitial(interstitialId = interstitialId)
    }
}
