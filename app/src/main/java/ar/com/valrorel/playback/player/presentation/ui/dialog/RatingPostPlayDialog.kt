/*
 * Shows a full-screen transparent dialog after playback that asks the user to rate a title with a
 * like or dislike thumb. RatingPostPlayDialog owns a wasRatingPressed flag and passes it, with the
 * callbacks, to the ConstraintLayout content. That content wraps the raw callbacks in small action
 * classes that first send an analytics label and then forward the call. Until a thumb is pressed,
 * a countdown is shown whose expiry closes the dialog; pressing a thumb sets the flag, which
 * removes the countdown from composition and cancels its job. ThumbRating keeps the current
 * selection locally and clears it whenever sourceData reports a rating error, and each ThumbButton
 * wobbles when it becomes selected.
 */
package ar.com.valrorel.playback.player.presentation.ui.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import ar.com.valrorel.core.content.domain.models.UserRating
import ar.com.valrorel.playback.player.R
import ar.com.valrorel.playback.player.TestTags
import ar.com.valrorel.playback.player.domain.model.SourceData
import ar.com.valrorel.playback.player.presentation.ui.theme.Brand900
import ar.com.valrorel.playback.player.presentation.ui.view.buttons.IconButton
import ar.com.valrorel.playback.player.testTag
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun RatingPostPlayDialog(
    titleName: String = "",
    onClosePressed: () -> Unit,
    onRatingPressed: (rating: UserRating) -> Unit = { UserRating.LIKE },
    sourceData: MutableState<SourceData>,
    sendAnalytics: (String) -> Unit
) {
    // Remembered across recompositions of the dialog. RatingPressedAction sets it to true and
    // nothing here resets it, so after a thumb press the countdown stays hidden for as long as
    // this composition lives.
    val wasRatingPressed = remember { mutableStateOf(false) }
    // usePlatformDefaultWidth = false lets the content fill the whole window instead of the
    // platform's default dialog width. A back press or outside tap calls onClosePressed directly,
    // so unlike the close button and the timeout, that path sends no analytics label.
    Dialog(onDismissRequest = onClosePressed, DialogProperties(usePlatformDefaultWidth = false)) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        ) {
            // The content is an extension on ConstraintLayoutScope so it can create its refs and
            // constraints inside this layout.
            ratingPostPlayDialogContent(
                sendAnalytics,
                onClosePressed,
                onRatingPressed,
                sourceData,
                wasRatingPressed,
                titleName
            )
        }
    }
}

@Composable
fun CloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The transparent container and zero content padding leave only the icon visible, with no
    // button background or inset around it.
    Button(
        onClick = onClick, modifier, colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ), contentPadding = PaddingValues(0.dp)
    ) {
        // Color.Unspecified keeps the drawable's own colors instead of tinting it. The icon has no
        // content description.
        Icon(
            painter = painterResource(id = R.drawable.ic_close_button),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}

@Composable
fun ThumbRating(
    modifier: Modifier = Modifier,
    onRatingPressed: (rating: UserRating) -> Unit,
    sourceData: MutableState<SourceData>
) {
    // Local selection, where null means neither thumb is selected. It lives only in this
    // composable, so it starts as null each time ThumbRating enters composition.
    val ratingType = remember {
        mutableStateOf<RatingType?>(null)
    }
    // Reading sourceData.value here makes ThumbRating recompose when the source data changes. On a
    // rating error the selection is cleared, so both thumbs show unselected and enabled again and
    // the user can retry.
    if (sourceData.value.isRatingError) {
        ratingType.value = null
    }
    // Each thumb is disabled while it is the selected one, so pressing it again cannot repeat the
    // callback. Pressing the other thumb moves the selection: LIKE then DISLIKE calls
    // onRatingPressed twice, with different values.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Like Button
        ThumbButton(
            type = RatingType.LIKE,
            modifier = Modifier.testTag(TestTags.BtnLikeUserRatingTag),
            onClick = {
                ratingType.value = RatingType.LIKE
                onRatingPressed(UserRating.LIKE)
            },
            enabled = ratingType.value != RatingType.LIKE,
            isSelected = (ratingType.value == RatingType.LIKE)
        )

        Spacer(modifier = Modifier.width(24.dp))

        ThumbButton(
            type = RatingType.DISLIKE,
            modifier = Modifier.testTag(TestTags.BtnDislikeUserRatingTag),
            onClick = {
                ratingType.value = RatingType.DISLIKE
                onRatingPressed(UserRating.DISLIKE)
            },
            enabled = ratingType.value != RatingType.DISLIKE,
            isSelected = (ratingType.value == RatingType.DISLIKE)
        )
    }
}

@Composable
internal fun ThumbButton(
    type: RatingType,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    isSelected: Boolean = false
) {
    // Rotation in degrees applied to the icon. It is remembered so the animation state survives
    // recompositions.
    val rotation = remember { Animatable(0f) }

    // Logic to handle the rotation sequence
    LaunchedEffect(isSelected) {
        // The effect restarts whenever isSelected changes and cancels any animation still running,
        // so deselecting mid-wobble goes straight back to 0 over 150 ms. On first composition with
        // isSelected false it animates from 0 to 0, which shows no movement.
        if (!isSelected) {
            // Reset to original position
            rotation.animateTo(
                0f,
                animationSpec = tween(
                    150,
                    easing = FastOutSlowInEasing
                )
            )
        } else {
            // Trigger the "wobble" sequence
            rotation.animateTo(
                -20f,
                animationSpec = tween(
                    150,
                    easing = LinearOutSlowInEasing
                )
            ) // swing out
            // animateTo suspends until it finishes, so this step starts only after the swing out.
            // The whole wobble takes 150 + 200 + 400 = 750 ms.
            rotation.animateTo(
                5f,
                animationSpec = tween(
                    200,
                    easing = FastOutSlowInEasing
                )
            ) // bounce back
            rotation.animateTo(
                0f,
                animationSpec = tween(
                    400,
                    easing = FastOutSlowInEasing
                )
            ) // settle
        }
    }

    Column(modifier = modifier) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .graphicsLayer {
                    // Reading rotation.value inside the graphicsLayer block updates the layer on
                    // each animation frame without recomposing ThumbButton.
                    rotationZ = rotation.value
                    // The same rotation values move the two icons about opposite corners, so the
                    // thumbs swing as mirror images.
                    transformOrigin = when (type) {
                        RatingType.LIKE -> TransformOrigin(0f, 1f) // Anchor at Bottom-Left
                        RatingType.DISLIKE -> TransformOrigin(1f, 0f) // Anchor at Top-Right
                    }
                },
            enabled = enabled
        ) {
            // The filled variant marks the selected thumb; the outline variant is used otherwise.
            val drawableResId = when (type) {
                RatingType.LIKE -> if (isSelected) R.drawable.ic_like_filled else R.drawable.ic_like
                RatingType.DISLIKE -> if (isSelected) R.drawable.ic_dislike_filled else R.drawable.ic_dislike
            }
            // contentDescription is the enum constant's name, LIKE or DISLIKE.
            Icon(
                painter = painterResource(id = drawableResId),
                contentDescription = type.name,
                modifier = Modifier.size(48.dp),
                tint = Color.Unspecified
            )
        }

        Text(
            text = when (type) {
                RatingType.LIKE -> stringResource(id = R.string.rating_postplay_like_button_text)
                RatingType.DISLIKE -> stringResource(id = R.string.rating_postplay_dislike_button_text)
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = TextStyle(
                fontSize = 12.sp,
                lineHeight = 16.sp,
                fontFamily = FontFamily(Font(R.font.roboto_normal)),
                fontWeight = FontWeight(400),
                color = Color(0xFFFFFFFF),
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun CancelableCountdownTimer(
    durationMillis: Long = 8000L,
    onTimerFinished: () -> Unit = {},
    modifier: Modifier
) {
    // Milliseconds still to go, starting at durationMillis. It is passed to countdownTimerLoop and
    // read by the text above.
    val timeLeft = remember { mutableLongStateOf(durationMillis) }
    val scope = rememberCoroutineScope()
    // Holds the countdown job once it is launched, so the dispose handler can cancel it. It stays
    // null during the first 100 ms.
    val job = remember { mutableStateOf<Job?>(null) }

    Text(
        text = buildAnnotatedString {
            append(stringResource(R.string.rating_postplay_back_to_credits_text))
            withStyle(
                style = SpanStyle(
                    color = Brand900
                )
            ) {
                // Integer division turns milliseconds into whole seconds: 8000 shows 8 and 7999
                // shows 7.
                append(
                    stringResource(
                        R.string.rating_postplay_seconds_text,
                        timeLeft.longValue / 1000
                    )
                )
            }
        },
        modifier = modifier,
        color = Color.White,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )


    LaunchedEffect(Unit) {
        // If the timer leaves composition during this 100 ms wait, the LaunchedEffect coroutine is
        // cancelled and the countdown is never launched, so job stays null.
        delay(100L)

        // The loop runs in the remembered composition scope rather than in this effect. Its Job is
        // stored so the DisposableEffect below can cancel it.
        job.value = scope.launch {
            countdownTimerLoop(onTimerFinished, timeLeft)
        }
    }

    // Keyed on Unit, so it is set up once. onDispose cancels the stored job when the timer leaves
    // composition, as happens once a thumb is pressed.
    DisposableEffect(Unit) {
        onDispose {
            cancelTimerJob(job)
        }
    }
}

/**
 * The 21-character title is shorter than TITLE_MAX_CHARS, so the whole title is shown, followed by
 * ?.
 */
@DefaultPreviews
@Composable
fun LikeDislikePostplayDialogPreview() {
    val sourceData = remember {
        mutableStateOf(SourceData())
    }

    RatingPostPlayDialog(
        titleName = "La verdad de sus ojos",
        onClosePressed = {},
        onRatingPressed = { RatingType.LIKE },
        sourceData,
        sendAnalytics = {}
    )
}

/**
 * Starts with isRatingError true, so ThumbRating renders both thumbs unselected.
 */
@DefaultPreviews
@Composable
fun LikeDislikePostplayDialogErrorPreview() {
    val sourceData = remember {
        mutableStateOf(SourceData(isRatingError = true))
    }

    RatingPostPlayDialog(
        titleName = "La verdad de sus ojos",
        onClosePressed = {},
        onRatingPressed = { RatingType.LIKE },
        sourceData,
        sendAnalytics = {}
    )
}

/**
 * The title is longer than 40 characters, so only its first 40 characters are shown, followed by
 * ...?.
 */
@DefaultPreviews
@Composable
fun LikeDislikePostplayDialogErrorWideScreenPreview() {
    val sourceData = remember {
        mutableStateOf(SourceData(isRatingError = true))
    }

    RatingPostPlayDialog(
        titleName = "La verdad de sus ojos grandes y tiernos que te miran elocuente y exageradamente " +
                "fuerte, no tengo idea de lo que pasará despues",
        onClosePressed = {},
        onRatingPressed = { RatingType.LIKE },
        sourceData,
        sendAnalytics = {}
    )
}

/**
 * Bolds the text and ends it with non-bold punctuation. Above maxChars UTF-16 chars it keeps the
 * first maxChars and appends suffix: with 40, a 45-character title becomes its first 40 characters
 * plus ...?. At 40 or fewer the full text gets ?, and an empty string yields just ?. A negative
 * maxChars makes take throw IllegalArgumentException.
 */
fun String.truncateWithCustomSuffix(maxChars: Int, suffix: String = "...?"): AnnotatedString {
    return if (this.length > maxChars) {
        buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(this@truncateWithCustomSuffix.take(maxChars))
            }
            append(suffix)
        }
    } else {
        buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(this@truncateWithCustomSuffix)
            }
            append("?")
        }
    }
}

/**
 * The dialog's content: the close button at the top end, the question with the title, the two
 * thumbs below it and, until a thumb is pressed, the countdown back to the credits.
 */
@Composable
private fun ConstraintLayoutScope.ratingPostPlayDialogContent(
    sendAnalytics: (String) -> Unit,
    onClosePressed: () -> Unit,
    onRatingPressed: (rating: UserRating) -> Unit,
    sourceData: MutableState<SourceData>,
    wasRatingPressed: MutableState<Boolean>,
    titleName: String
) {
    // The countdown ref is constrained only while the timer is shown.
    val (close, title, rating, countdown) = createRefs()
    // The close button sends the Cerrar label before calling onClosePressed.
    CloseButton(Modifier.constrainAs(close, ParentTopEndConstraint), CloseAction(sendAnalytics, onClosePressed))
    // The title is centered both vertically and horizontally in the parent. The thumbs and the
    // countdown hang below it, so a taller title pushes them down.
    Text(
        text = buildAnnotatedString {
            append(stringResource(R.string.rating_postplay_title_text))
            // Only this part is bold; the resource text before it keeps the plain style.
            append(titleName.truncateWithCustomSuffix(TITLE_MAX_CHARS))
        },
        modifier = Modifier.constrainAs(title) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        },
        color = Color.White,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
    // The thumbs are centered on the title's span. RatingPressedAction sets wasRatingPressed
    // before forwarding, which drops the countdown on the next recomposition.
    ThumbRating(
        Modifier.constrainAs(rating, TitleConstraint(title)),
        RatingPressedAction(sendAnalytics, wasRatingPressed, onRatingPressed),
        sourceData
    )
    // After a thumb press the timer leaves composition and its dispose handler cancels the
    // countdown. From then on the dialog closes only through the close button or a dismiss
    // request.
    if (!wasRatingPressed.value) {
        CancelableCountdownTimer(
            onTimerFinished = TimeoutCloseAction(sendAnalytics, onClosePressed),
            modifier = Modifier.constrainAs(countdown) {
                // Placed under the thumbs and centered horizontally in the parent.
                top.linkTo(rating.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        )
    }
}

/**
 * Title length, in chars, beyond which truncateWithCustomSuffix cuts the title and adds ...?.
 */
private const val TITLE_MAX_CHARS = 40

/** The countdown, a second at a time, down to onTimerFinished. */
private suspend fun CoroutineScope.countdownTimerLoop(onTimerFinished: () -> Unit, timeLeft: MutableLongState) =
    runCountdown(timeLeft, onTimerFinished)

/** Stops the countdown's job, if one was started. */
private fun cancelTimerJob(job: MutableState<Job?>) = CountdownTimerDisposable(job).dispose()

/**
 * Any rating other than LIKE is reported as No_me_gusta. Analytics goes first, then the flag, then
 * the caller's callback.
 */
private class RatingPressedAction(
    private val sendAnalytics: (String) -> Unit,
    private val wasRatingPressed: MutableState<Boolean>,
    private val onRatingPressed: (UserRating) -> Unit
) : (UserRating) -> Unit {
    override fun invoke(rating: UserRating) {
        sendAnalytics(
            if (rating == UserRating.LIKE) "Me_gusta" else "No_me_gusta"
        )
        // Hides the countdown before the caller reacts to the rating.
        wasRatingPressed.value = true
        onRatingPressed(rating)
    }
}

/**
 * Sends a label distinct from CloseAction's, so analytics can tell a timeout close from a tap on
 * the close button.
 */
private class TimeoutCloseAction(
    private val sendAnalytics: (String) -> Unit,
    private val onClosePressed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        sendAnalytics(
            "Cerrar_por_timeout"
        )
        onClosePressed()
    }
}

/**
 * Created only for the close button; dismissal through onDismissRequest does not pass through it.
 */
private class CloseAction(
    private val sendAnalytics: (String) -> Unit,
    private val onClosePressed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        sendAnalytics(
            "Cerrar"
        )
        onClosePressed()
    }
}

/**
 * Stateless, so one object serves every recomposition. It pins the close button to the parent's
 * top-end corner.
 */
private object ParentTopEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}

/**
 * Links the top to the title's bottom and both sides to the title's sides, centering the thumbs
 * under the title's width.
 */
private class TitleConstraint(
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        top.linkTo(title.bottom)
        end.linkTo(title.end)
        start.linkTo(title.start)
    }
}
