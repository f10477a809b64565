package ar.com.valrorel.playback.player.domain.usecase

/** A content to play next, by its id and uri: a movie or a series. */
sealed class ContentDTO(open val id: String, open val uri: String)
