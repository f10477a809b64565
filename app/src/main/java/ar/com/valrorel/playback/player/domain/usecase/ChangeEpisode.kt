/*
 * Pairs each episode direction with the index offset it adds to the current position.
 */
package ar.com.valrorel.playback.player.domain.usecase

enum class ChangeEpisode(val index: Int) {
    NEXT(1),
    PREVIOUS(-1)
}
