package ar.com.valrorel.playback.player.domain.usecase

/** Plays a content; the screens' view models receive it through the DI graph. */
class PlayContentUseCase
