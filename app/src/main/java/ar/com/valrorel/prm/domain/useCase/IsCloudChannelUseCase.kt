/*
 * Exposes the repository's cloud-channel flag as a callable use case.
 */
package ar.com.valrorel.prm.domain.useCase

import ar.com.valrorel.prm.domain.PrmTokenCacheRepository

class IsCloudChannelUseCase(private val prmTokenCacheRepository: PrmTokenCacheRepository) {
    operator fun invoke(): Boolean {
        return prmTokenCacheRepository.isCloudChannel()
    }
}
