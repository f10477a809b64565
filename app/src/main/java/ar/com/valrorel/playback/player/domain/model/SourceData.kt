package ar.com.valrorel.playback.player.domain.model

/** What the player screen knows of the playing source that its dialogs show: whether the post-play rating was refused. */
data class SourceData(
    val isRatingError: Boolean = false,
)
