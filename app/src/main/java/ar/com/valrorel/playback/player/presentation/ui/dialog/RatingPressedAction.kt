package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.compose.runtime.MutableState
import ar.com.valrorel.core.content.domain.models.UserRating

private class RatingPressedAction(
    private val sendAnalytics: (String) -> Unit,
    private val wasRatingPressed: MutableState<Boolean>,
    private val onRatingPressed: (UserRating) -> Unit
) : (UserRating) -> Unit {
    /**
     * Any rating other than LIKE is logged as No_me_gusta. The pressed flag is set before the
     * rating is forwarded.
     */
    override fun invoke(rating: UserRating) {
        sendAnalytics(
            if (rating == UserRating.LIKE) "Me_gusta" else "No_me_gusta"
        )
        wasRatingPressed.value = true
        onRatingPressed(rating)
    }
}
