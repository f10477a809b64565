package ar.com.valrorel.domain.usecase

import ar.com.valrorel.data.local.PlayerDataRepository

/** Forgets the content kept for the cast session once the session is over. */
class DeleteContentFromDBUseCase(private val playerDataRepository: PlayerDataRepository) {
    suspend operator fun invoke() {
        playerDataRepository.playingContent = null
    }
}
