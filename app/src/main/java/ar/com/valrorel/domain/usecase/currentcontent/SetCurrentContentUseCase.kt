/*
 * Records a content as the one playing on the receiver. GetPlayingCurrentContentUseCase returns it
 * until it is cleared or replaced.
 */
package ar.com.valrorel.domain.usecase.currentcontent

import ar.com.valrorel.data.local.PlayerDataRepository
import ar.com.valrorel.domain.entity.CastContentEntity

class SetCurrentContentUseCase(private val playerDataRepository: PlayerDataRepository) {
    operator fun invoke(content: CastContentEntity) {
        playerDataRepository.playingContent = content
    }
}
