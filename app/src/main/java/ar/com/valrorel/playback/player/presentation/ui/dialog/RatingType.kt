/*
 * Two rating choices a user can give: like or dislike.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

internal enum class RatingType {
    LIKE, DISLIKE
}
