/*
 * Wraps the caller's array, not a copy, in HiredPacksEntity and passes it to the repository's
 * setHiredPacks.
 */
package ar.com.valrorel.cdp.domain.usecase

import ar.com.valrorel.cdp.domain.CDPRepository
import ar.com.valrorel.cdp.domain.entity.HiredPacksEntity

class SetHiredPackUseCase(
    private val cdpRepository: CDPRepository
) {
    suspend operator fun invoke(hiredPacks: Array<String>) {
        cdpRepository.setHiredPacks(HiredPacksEntity(hiredPacks))
    }
}
