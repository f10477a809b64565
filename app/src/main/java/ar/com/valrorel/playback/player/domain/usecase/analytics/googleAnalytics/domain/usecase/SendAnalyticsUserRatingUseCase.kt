/*
 * Logs one rating event each time a user rates content after playback. It sends the action, the
 * rated item and a content type derived from the playback state.
 */
package ar.com.valrorel.playback.player.domain.usecase.analytics.googleAnalytics.domain.usecase

import ar.com.valrorel.core.content.domain.models.CurrentContent
import ar.com.valrorel.domain.usecase.GoogleAnalyticsMediator

class SendAnalyticsUserRatingUseCase(
    private val googleAnalyticsMediator: GoogleAnalyticsMediator
) {
    operator fun invoke(action: String, item: String, type: CurrentContent.State) {

            // Only the Series state is reported as "Serie"; every other state, including
            // Recording, is reported as "Pelicula".
            googleAnalyticsMediator.logEvent(
                FIREBASE_RATING_EVENT,
                FIREBASE_RATING_ACTION to action,
                FIREBASE_TYPE to if (type == CurrentContent.State.Series) FIREBASE_VALUE_SERIES else FIREBASE_VALUE_MOVIE,
                FIREBASE_RATING_ITEM to item
            )
    }
}

private const val FIREBASE_RATING_EVENT = "Post_play_calificador"
private const val FIREBASE_RATING_ACTION = "Action"
private const val FIREBASE_RATING_ITEM = "item"
private const val FIREBASE_TYPE = "Type"
private const val FIREBASE_VALUE_MOVIE = "Pelicula"
private const val FIREBASE_VALUE_SERIES = "Serie"
