package ar.com.valrorel.domain.usecase.currentcontent

import ar.com.valrorel.data.local.PlayerDataRepository
import ar.com.valrorel.domain.entity.CastContentEntity

/** The content playing on the receiver; an empty one when none is. */
class GetPlayingCurrentContentUseCase(private val playerDataRepository: PlayerDataRepository) {
    operator fun invoke(): CastContentEntity =
        playerDataRepository.playingContent ?: CastContentEntity().also { playerDataRepository.playingContent = it }
}
