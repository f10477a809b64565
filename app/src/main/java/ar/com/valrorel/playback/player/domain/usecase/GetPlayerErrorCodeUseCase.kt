package ar.com.valrorel.playback.player.domain.usecase

/** The player error code shown for a failed playback. */
class GetPlayerErrorCodeUseCase
