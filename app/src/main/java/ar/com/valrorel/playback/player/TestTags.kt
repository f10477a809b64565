package ar.com.valrorel.playback.player

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag as composeTestTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

/** Tags of the player's controls, for tests and UI automation. */
object TestTags {
    const val BtnTrickModeOverlayProgressNowTag = "btn_trick_mode_overlay_progress_now"
    const val BtnLikeUserRatingTag = "btn_like_user_rating"
    const val BtnDislikeUserRatingTag = "btn_dislike_user_rating"
}

/** Tags a control and exposes the tag as its resource id, so automation outside Compose finds it. */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.testTag(tag: String): Modifier =
    semantics { testTagsAsResourceId = true }.composeTestTag(tag)
