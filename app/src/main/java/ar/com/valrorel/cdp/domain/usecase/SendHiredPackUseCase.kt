/*
 * Passes the call straight to the repository and returns its flow of send results unchanged.
 */
package ar.com.valrorel.cdp.domain.usecase

import ar.com.valrorel.cdp.domain.CDPRepository

class SendHiredPackUseCase(
    private val cdpRepository: CDPRepository
) {
    suspend operator fun invoke() = cdpRepository.sendHiredPacks()
}
