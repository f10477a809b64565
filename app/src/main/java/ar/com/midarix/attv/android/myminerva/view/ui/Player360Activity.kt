/*
 * Hosts a player view and connects its events to an on-screen control overlay, a help overlay and
 * an error dialog. Time updates move a millisecond seek bar and time labels. The seconds value is
 * also kept in the view model, where the skip buttons read it. Buffering and ready events swap a
 * spinner with the transport buttons, while playback end or an error closes the activity. Short
 * taps, measured in dispatchTouchEvent, show the control overlay and longer presses hide it. The
 * activity's pause, resume and destroy callbacks are passed on to the player view.
 */
package ar.com.midarix.attv.android.myminerva.view.ui

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.SeekBar

import ar.com.midarix.attv.android.myminerva.ApiRunner
import ar.com.midarix.attv.android.myminerva.Constants
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.databinding.ActivityPlayer360Binding
import ar.com.midarix.attv.android.myminerva.databinding.Help360OverlayBinding
import ar.com.midarix.attv.android.myminerva.databinding.VrOverlayBinding
import ar.com.midarix.attv.android.myminerva.extensions.increaseTapeableArea
import ar.com.midarix.attv.android.myminerva.extensions.visible
import ar.com.midarix.attv.android.myminerva.models.AnalyticsScreenView
import ar.com.midarix.attv.android.myminerva.analytics.loggly.data.remote.model.LogglyModel
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.viewmodel.Player360ViewModel

import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.TimeUpdateEvent

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * All three bindings are assigned at the start of onCreate, before any listener that reads them is
 * registered.
 */
class Player360Activity : BaseActivity() {

    /**
     * Picks one help arrow and its 40 px offset; getArrowAnimation maps each value to one view and
     * one direction.
     */
    enum class Orientation { LEFT, RIGHT, UP, DOWN }

    /**
     * Holds the last reported playback position in seconds; updateTime writes it and the skip
     * buttons read it.
     */
    private val viewModel: Player360ViewModel by viewModel()
    private lateinit var player360ActivityBinding: ActivityPlayer360Binding
    private lateinit var vrOverlayBinding: VrOverlayBinding
    private lateinit var overlayHelp360OverlayBinding: Help360OverlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        player360ActivityBinding = ActivityPlayer360Binding.inflate(layoutInflater)
        // The overlay bindings are nested inside the main binding, so they can only be taken after
        // the inflate call.
        vrOverlayBinding = player360ActivityBinding.vrOverlay
        overlayHelp360OverlayBinding = player360ActivityBinding.help360Overlay
        setContentView(player360ActivityBinding.root)
        analyticsScreenView = AnalyticsScreenView(this, "")

        val player = player360ActivityBinding.valsaFen

        // Unsupported representation events are only logged; the overlay and the activity are left
        // as they are.
        player.player.addEventListener(PlayerEventTypes.NOSUPPORTEDREPRESENTATIONFOUND) { event ->
            event?.let {
                Log.d("error360", it.toString())
            }
        }
        // Each time update refreshes the seek bar and the current-time label through updateTime.
        player.player.addEventListener(PlayerEventTypes.TIMEUPDATE) { timeUpdateEvent ->
            updateTime(timeUpdateEvent)
            player.player.source?.let {
                val item = it.sources?.get(0)
                item?.drm
            }
        }
        player.player.addEventListener(PlayerEventTypes.DURATIONCHANGE) { event ->
            // Update the duration views based on the event
            event?.let {
                // The duration arrives in seconds; setDuration scales it to the seek bar's
                // millisecond range.
                setDuration(it.duration)
            }
        }
        player.player.addEventListener(PlayerEventTypes.ENDED) { e ->
            e?.let {
                // When playback ends, the activity closes.
                finish()
            }
        }
        player.player.addEventListener(PlayerEventTypes.READYSTATECHANGE) { event ->
            event?.let {
                readyState()
            }
        }
        player.player.addEventListener(PlayerEventTypes.WAITING) { event ->
            event?.let {
                waitingState()
            }
        }
        player.player.addEventListener(PlayerEventTypes.ERROR) { event ->
            event?.let {
                Log.e("error360", "${it.errorObject.cause} ${it.errorObject.message}")
                // Both error kinds go to the same dialog, keyed by the error code id; closing the
                // dialog finishes the activity.
                showDialogError(it.errorObject.code.id)
            }
        }
        player.player.addEventListener(PlayerEventTypes.CONTENTPROTECTIONERROR) { event ->
            event?.let {
                Log.e("error360", "${it.errorObject.cause} ${it.errorObject.message}")
                showDialogError(it.errorObject.code.id)
            }
        }

        vrOverlayBinding.imgBackPlayer2.increaseTapeableArea(8)
        vrOverlayBinding.imgBackPlayer2.setOnClickListener {
            onBackPressed()
        }
        vrOverlayBinding.imgSettingsPlayer2.setOnClickListener {

        }
        vrOverlayBinding.progressPlayer.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // updateTime sets progress in code, which also triggers this callback with
                // fromUser false. Without this guard, every time update would seek the player to
                // where it already is.
                if (fromUser) {
                    // The seek bar's range is seconds times MS_IN_A_SEC, set in setDuration, so
                    // dividing turns the thumb position back into the seconds the player expects.
                    player.player.currentTime = (progress / Constants.MS_IN_A_SEC).toDouble()
                    vrOverlayBinding.txtCurrentTimePlayer.text =
                        getFormattedTimeText(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        vrOverlayBinding.imgPlaybackPlayer.setOnClickListener {
            // The icon is switched to show the action the next tap will perform: pause while
            // playing, play while paused.
            if (player.player.isPaused) {
                player.player.play()
                vrOverlayBinding.imgPlaybackPlayer.setImageResource(R.drawable.ic_pause_64dp)
            } else {
                player.player.pause()
                vrOverlayBinding.imgPlaybackPlayer.setImageResource(R.drawable.ic_play_64dp)
            }
        }
        // Tapping the overlay hides it; dispatchTouchEvent shows it again on the next short tap.
        vrOverlayBinding.overlayConstraint.setOnClickListener {
            vrOverlayBinding.overlayConstraint.visibility = View.GONE
        }
        vrOverlayBinding.imgRewind30Player2.setOnClickListener {
            // Jumps 10 seconds back from the last reported time, not from the live position.
            // Nothing clamps the result here, so at 4 s the value passed is -6.
            player.player.currentTime = viewModel.currentTime - 10
        }
        vrOverlayBinding.imgForward30Player2.setOnClickListener {
            // Jumps 10 seconds ahead of the last reported time; the end of the content is not
            // checked here.
            player.player.currentTime = viewModel.currentTime + 10
        }

        // Send an initial synthetic touch to the player view
        player360ActivityBinding.valsaFen.dispatchTouchEvent(
            MotionEvent.obtain(
                0,
                0,
                MotionEvent.ACTION_DOWN,
                100f,
                100f,
                0.5f,
                5f,
                0,
                1f,
                1f,
                0,
                0
            )
        )

        showHelpOverlay()
    }

    /**
     * Shows the help overlay only while the stored flag is true, and the default is true. This
     * method never writes the flag. The overlay goes away on a tap or after 5000 ms, whichever
     * comes first. Both paths only set GONE, so reaching both is harmless.
     */
    private fun showHelpOverlay() {
        val shouldShowHelpOverlay = Store.getBoolean("showZappingOverlay", true)
        if (shouldShowHelpOverlay) {
            overlayHelp360OverlayBinding.rootHelpOverlay.visibility = View.VISIBLE
            overlayHelp360OverlayBinding.rootHelpOverlay.setOnClickListener {
                overlayHelp360OverlayBinding.rootHelpOverlay.visibility = View.GONE
            }
            // Each arrow needs its own Animation, because the listener inside uses the captured
            // orientation to choose which arrow to restart.
            val animLeft = getArrowAnimation(Orientation.LEFT)
            val animRight = getArrowAnimation(Orientation.RIGHT)
            val animUp = getArrowAnimation(Orientation.UP)
            val animDown = getArrowAnimation(Orientation.DOWN)
            overlayHelp360OverlayBinding.arrowDownHelp.startAnimation(animDown)
            overlayHelp360OverlayBinding.arrowUpHelp.startAnimation(animUp)
            overlayHelp360OverlayBinding.arrowLeftHelp.startAnimation(animLeft)
            overlayHelp360OverlayBinding.arrowRightHelp.startAnimation(animRight)
            // A no-argument Handler posts to the looper of the calling thread, which is the main
            // thread in onCreate.
            Handler().postDelayed(
                {
                    overlayHelp360OverlayBinding.rootHelpOverlay.visibility = View.GONE
                },
                5000
            )
        }
    }

    /**
     * The outward pass goes from 0 to ±40 px in 800 ms with a linear interpolator. REVERSE with
     * repeatCount 10 gives 11 runs that alternate out and back. Because the run count is odd, the
     * last run ends at the offset, and onAnimationEnd then adds a pass back to 0. That makes 12 ×
     * 800 = 9600 ms per arrow in total.
     */
    private fun getArrowAnimation(orientation: Orientation): Animation {
        val animation = when (orientation) {
            Orientation.LEFT -> TranslateAnimation(
                0f,
                -40f,
                0f,
                0f
            )
            Orientation.RIGHT -> TranslateAnimation(
                0f,
                40f,
                0f,
                0f
            )
            Orientation.UP -> TranslateAnimation(
                0f,
                0f,
                0f,
                -40f
            )
            Orientation.DOWN -> TranslateAnimation(
                0f,
                0f,
                0f,
                40f
            )
        }
        // The same pass length is used for the return pass built in onAnimationEnd.
        val duration = 800L
        animation.duration = duration
        animation.interpolator = LinearInterpolator()
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = 10
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            // This builds a pass from the offset back to 0. It reuses this same listener, so the
            // end of that pass, which does not repeat, returns early.
            override fun onAnimationEnd(animation: Animation) {
                if (animation.repeatCount == 0) return
                val secondAnim = when (orientation) {
                    Orientation.LEFT -> TranslateAnimation(
                        -40f,
                        0f,
                        0f,
                        0f
                    )
                    Orientation.RIGHT -> TranslateAnimation(
                        40f,
                        0f,
                        0f,
                        0f
                    )
                    Orientation.UP -> TranslateAnimation(
                        0f,
                        0f,
                        -40f,
                        0f
                    )
                    Orientation.DOWN -> TranslateAnimation(
                        0f,
                        0f,
                        40f,
                        0f
                    )
                }
                secondAnim.duration = duration
                secondAnim.interpolator = LinearInterpolator()
                secondAnim.setAnimationListener(this)
                // The arrow must be the same view the first animation ran on; otherwise the return
                // pass would move a different arrow.
                val arrow = when (orientation) {
                    Orientation.LEFT -> overlayHelp360OverlayBinding.arrowLeftHelp
                    Orientation.RIGHT -> overlayHelp360OverlayBinding.arrowRightHelp
                    Orientation.UP -> overlayHelp360OverlayBinding.arrowUpHelp
                    Orientation.DOWN -> overlayHelp360OverlayBinding.arrowDownHelp
                }
                arrow.startAnimation(secondAnim)
            }
        })

        return animation
    }

    /**
     * The !! throws if the event or its currentTime is null. For example, if MS_IN_A_SEC is 1000,
     * then 75.5 s gives progress 75500 and the label 00:01:15.
     */
    private fun updateTime(timeUpdateEvent: TimeUpdateEvent?) {
        viewModel.currentTime = timeUpdateEvent?.currentTime!!
        // Setting progress here triggers onProgressChanged with fromUser false, so it does not
        // seek.
        vrOverlayBinding.progressPlayer.progress = (viewModel.currentTime * Constants.MS_IN_A_SEC).toInt()
        vrOverlayBinding.txtCurrentTimePlayer.text =
            getFormattedTimeText((viewModel.currentTime * Constants.MS_IN_A_SEC).toLong())
    }

    /**
     * Scales the duration to the bar's units. For example, if MS_IN_A_SEC is 1000, then 3725.0 s
     * gives max 3725000 and 01:02:05. Kotlin's Double.toInt saturates, so values past
     * Int.MAX_VALUE ms (about 596 hours) are capped there.
     */
    private fun setDuration(duration: Double) {
        vrOverlayBinding.progressPlayer.max = (duration * Constants.MS_IN_A_SEC).toInt()
        vrOverlayBinding.txtEndTimePlayer.text = getFormattedTimeText(((duration * Constants.MS_IN_A_SEC)).toLong())
    }

    /**
     * waitingState and readyState are the only places that toggle the spinner and the three
     * transport buttons, and each undoes the other.
     */
    private fun waitingState() {
        with(player360ActivityBinding) {
            progressBufferPlayer.visibility = View.VISIBLE
        }
        with(vrOverlayBinding) {
            imgPlaybackPlayer.visibility = View.GONE
            imgRewind30Player2.visibility = View.GONE
            imgForward30Player2.visibility = View.GONE
        }
    }

    private fun readyState() {
        with(player360ActivityBinding) {
            progressBufferPlayer.visibility = View.GONE
        }
        with(vrOverlayBinding) {
            imgPlaybackPlayer.visibility = View.VISIBLE
            imgRewind30Player2.visibility = View.VISIBLE
            imgForward30Player2.visibility = View.VISIBLE
        }
    }

    /**
     * Hours are not wrapped at 24, so 90000000 ms prints 25:00:00. Minutes and seconds are taken
     * modulo 60, so 3725000 ms prints 01:02:05.
     */
    internal fun getFormattedTimeText(millis: Long): String {
        return String.format(
            Locale.getDefault(), "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        )
    }

    override fun onPause() {
        super.onPause()
        // The activity's lifecycle is passed on to the player view after the framework's own
        // handling.
        player360ActivityBinding.valsaFen.onPause()
    }

    override fun onResume() {
        super.onResume()
        player360ActivityBinding.valsaFen.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        player360ActivityBinding.valsaFen.onDestroy()
    }

    /**
     * Sees every touch on the window before any view does, but only ACTION_UP changes anything. A
     * press held 100 ms or less shows the control overlay, and a longer one hides it. For example,
     * down at 1000 and up at 1080 gives 80 and shows it, while up at 1250 hides it. The event is
     * always passed on afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (it.action == MotionEvent.ACTION_UP) {
                val eventDuration = it.eventTime - it.downTime
                vrOverlayBinding.overlayConstraint.visible = eventDuration <= 100
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Maps an HTTP-style code to a message, with any unlisted code falling back to the A2000 text.
     * It then sends a log record and opens a dialog whose dismissal finishes the activity. Each
     * error event shows a new dialog.
     */
    fun showDialogError(code: Int) {
        val messageToShow = when (code) {
            400 -> "Ocurrió un error al intentar reproducir este contenido (A2001)."
            401 -> "Ocurrió un error al intentar reproducir este contenido (A2002)."
            403 -> "Ocurrió un error al intentar reproducir este contenido (A2003)."
            465 -> "Superaste el limite de reproducciones simultaneas para esta cuenta (A2004)."
            466 -> "Superaste el limite de reproducciones simultaneas para este contenido (A2005)."
            500 -> "Ocurrió un error al intentar reproducir este contenido (A2006)."
            else -> "Ocurrió un error al intentar reproducir este contenido (A2000)."
        }
        // Only the code varies in this record; the context, level and type are fixed.
        LogglyModel(
            logContext = LogglyModel.LogContext("player360"),
            error = LogglyModel.Error(
                code = code.toString(),
                level = "HIGH",
                type = "CONTENT_SOURCE"
            )
        ).let {
            ApiRunner.sendLogglyModel(it)
        }
        // The dismiss listener runs both for the accept button and for any other dismissal, so
        // every way out of the dialog closes the player.
        AlertDialog.Builder(this)
            .setMessage(messageToShow)
            .setOnDismissListener {
                finish()
            }
            .setPositiveButton(getString(R.string.accept)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
