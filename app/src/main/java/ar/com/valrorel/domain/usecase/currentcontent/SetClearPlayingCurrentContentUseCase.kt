/*
 * Forgets the content recorded as playing, so the next read builds and stores an empty one.
 */
package ar.com.valrorel.domain.usecase.currentcontent

import ar.com.valrorel.data.local.PlayerDataRepository

class SetClearPlayingCurrentContentUseCase(private val playerDataRepository: PlayerDataRepository) {
    operator fun invoke() {
        playerDataRepository.playingContent = null
    }
}
