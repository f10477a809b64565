/*
 * Translates the ValsaFen player's playback, seek, buffering, error and ad-break events into calls
 * on the Youbora PlayerAdapter, and answers the adapter's metric queries (playhead, bitrate,
 * rendition, latency, playrate, duration) from the wrapped Player. Each listener is a field
 * registered in the init block and removed in unregisterListeners. The listeners and getters share
 * the isOnABreak flag and the cached playhead, latency and size values. fireStop clears all of
 * this shared state so the next view starts from the base adapter's defaults.
 */
package ar.com.valrorel.playback.player.domain.usecase.analytics.youbora.usecase

import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.adapter.PlayerAdapter
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.event.EventListener
import com.valsafen.android.api.event.ads.AdBreakBeginEvent
import com.valsafen.android.api.event.ads.AdBreakEndEvent
import com.valsafen.android.api.event.ads.AdsEventTypes
import com.valsafen.android.api.event.player.CanPlayEvent
import com.valsafen.android.api.event.player.EndedEvent
import com.valsafen.android.api.event.player.ErrorEvent
import com.valsafen.android.api.event.player.PauseEvent
import com.valsafen.android.api.event.player.PlayEvent
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.event.player.PlayingEvent
import com.valsafen.android.api.event.player.SeekedEvent
import com.valsafen.android.api.event.player.SeekingEvent
import com.valsafen.android.api.event.player.WaitingEvent
import com.valsafen.android.api.player.Player
import java.util.Date

/**
 * Bridges ValsaFen events to the Youbora adapter. While an ad break is active, play, pause and
 * playing events are not reported and the playhead stays frozen.
 */
class ValsafenCustomAdapter(
    player: ValsaFenView,
    private val errorMessage: () -> String = { "" }
) : PlayerAdapter<ValsaFenView>(player) {

    // Set by the ad-break-begin listener and cleared by the ad-break-end listener or by
    // resetValues; it gates the play, pause and playing listeners and the playhead update.
    private var isOnABreak = false
    private var lastHeight: Int = 0
    private var lastWidth: Int = 0
    private val playerObject: Player = player.player
    // Seeded from the base adapter's values so there is something to return before the player
    // reports a time or program date; resetValues restores these same defaults.
    private var lastPlayhead: Double? = super.getPlayhead()
    private var lastLatency: Double? = super.getLatency()

    // Each listener is a stored field rather than a lambda passed inline, because
    // removeEventListener needs the same instance that was added.
    private val playEvent =
        EventListener<PlayEvent> {
            if (!isOnABreak) {
                // Resume is fired before start so a play after a pause resumes the running view
                // and a first play opens one.
                fireResume()
                fireStart()
            }
        }

    private val pauseEvent =
        EventListener<PauseEvent> {
            if (!isOnABreak) {
                firePause()
            }
        }

    private val playingEvent =
        EventListener<PlayingEvent> {
            if (!isOnABreak) {
                fireStart()
                fireJoin()
            }
        }

    private val seekingEvent =
        EventListener<SeekingEvent> {
            fireSeekBegin()
        }

    private val seekedEvent =
        EventListener<SeekedEvent> {
            fireSeekEnd()
        }

    private val endedEvent =
        EventListener<EndedEvent> {
            fireStop()
        }

    private val waitingEvent =
        EventListener<WaitingEvent> {
            fireBufferBegin()
        }

    private val canPlayEvent =
        EventListener<CanPlayEvent> {
            fireBufferEnd()
        }

    private val errorEvent =
        EventListener<ErrorEvent> {
            // Combines the error code's name and its id, in the form "name (id)".
            val message = "${it.errorObject.code.name} (${it.errorObject.code.id})"
            // Joins the player's message and the caller-supplied suffix with a space; a null
            // player message is printed as "null" by string interpolation.
            val formattedErrorMsg = "${it.errorObject.message} ${errorMessage()}"

            // Invalid XML documents are reported as non-fatal errors
            if (it.errorObject.message?.contains("document could not be loaded - Invalid XML") == true) {
                fireError(
                    message,
                    formattedErrorMsg,
                    it.errorObject.stackTraceToString()
                )
            } else {
                fireFatalError(
                    message,
                    formattedErrorMsg,
                    it.errorObject.stackTraceToString()
                )
            }
        }

    private val adBreakBegin =
        EventListener<AdBreakBeginEvent> {
            isOnABreak = true
        }

    private val adBreakEnd =
        EventListener<AdBreakEndEvent> {
            isOnABreak = false
        }

    // Property initializers and init blocks run in declaration order, so this block must stay
    // below every listener field or null listeners would be registered.
    init {
        registerListeners()
    }

    @Suppress("CyclomaticComplexMethod")
    override fun fireBufferEnd(params: Map<String, String>) {
        // A buffer that ends during a seek is always closed and reported.
        if (flags.isSeeking) {
            super.fireBufferEnd(params)
        } else if (chronos.buffer.getDeltaTime() > 500) {
            /*
             * Buffer event must have at least 500ms, otherwise, we ignore it
             * */
            super.fireBufferEnd(params)
        } else {
            // Short buffers are dropped without sending an event; the flag and chrono still have
            // to be reset so the next buffer begins cleanly. For example, a 300 ms wait ends up
            // here, and so does exactly 500 ms, because the test is strictly greater.
            flags.isBuffering = false
            chronos.buffer.stop()
            YouboraLog.notice("Buffer Ignored")
        }
    }

    /**
     * @see PlayerAdapter.registerListeners
     */
    override fun registerListeners() {
        super.registerListeners()
        playerObject?.addEventListener(PlayerEventTypes.PLAY, playEvent)
        playerObject?.addEventListener(PlayerEventTypes.PAUSE, pauseEvent)
        playerObject?.addEventListener(PlayerEventTypes.PLAYING, playingEvent)
        playerObject?.addEventListener(PlayerEventTypes.SEEKING, seekingEvent)
        playerObject?.addEventListener(PlayerEventTypes.SEEKED, seekedEvent)
        playerObject?.addEventListener(PlayerEventTypes.ENDED, endedEvent)
        playerObject?.addEventListener(PlayerEventTypes.WAITING, waitingEvent)
        playerObject?.addEventListener(PlayerEventTypes.CANPLAY, canPlayEvent)
        playerObject?.addEventListener(PlayerEventTypes.ERROR, errorEvent)

        playerObject?.ads?.addEventListener(AdsEventTypes.AD_BREAK_BEGIN, adBreakBegin)
        playerObject?.ads?.addEventListener(AdsEventTypes.AD_BREAK_END, adBreakEnd)
    }

    /**
     * @see PlayerAdapter.unregisterListeners
     */
    override fun unregisterListeners() {
        super.unregisterListeners()
        playerObject?.removeEventListener(PlayerEventTypes.PLAY, playEvent)
        playerObject?.removeEventListener(PlayerEventTypes.PAUSE, pauseEvent)
        playerObject?.removeEventListener(PlayerEventTypes.PLAYING, playingEvent)
        playerObject?.removeEventListener(PlayerEventTypes.SEEKING, seekingEvent)
        playerObject?.removeEventListener(PlayerEventTypes.SEEKED, seekedEvent)
        playerObject?.removeEventListener(PlayerEventTypes.ENDED, endedEvent)
        playerObject?.removeEventListener(PlayerEventTypes.WAITING, waitingEvent)
        playerObject?.removeEventListener(PlayerEventTypes.CANPLAY, canPlayEvent)
        playerObject?.removeEventListener(PlayerEventTypes.ERROR, errorEvent)

        playerObject?.ads?.removeEventListener(AdsEventTypes.AD_BREAK_BEGIN, adBreakBegin)
        playerObject?.ads?.removeEventListener(AdsEventTypes.AD_BREAK_END, adBreakEnd)
    }

    override fun getBitrate(): Long? {
        // Starts from the base adapter's bitrate and replaces it only when the first video track
        // has an active quality; with no tracks or no active quality, the base value is returned.
        var bitrate: Long? = super.getBitrate()
        val videoTracks = playerObject.videoTracks
        if (videoTracks.length() > 0) {
            val track = videoTracks.getItem(0)
            val activeQuality = track.activeQuality
            activeQuality?.let {
                bitrate = it.bandwidth
            }
        }
        return bitrate
    }

    override fun getPlayrate(): Double {
        // A playback rate of 0.0 falls back to the base adapter's playrate; any other rate is
        // reported as is.
        return if (playerObject?.playbackRate == 0.0) {
            super.getPlayrate()
        } else {
            playerObject.playbackRate
        }
    }

    override fun getPlayhead(): Double? {
        // During an ad break the cached content time is returned, so ad playback does not move the
        // reported playhead.
        if (!isOnABreak) {
            lastPlayhead = playerObject?.currentTime
        }
        return lastPlayhead
    }

    override fun getRendition(): String {
        // Dimensions default to 0 when the player gives none, and a missing bitrate becomes 0.0
        // when the rendition string is built.
        lastWidth = playerObject?.videoWidth ?: 0
        lastHeight = playerObject?.videoHeight ?: 0
        return YouboraUtil.buildRenditionString(
            lastWidth,
            lastHeight,
            getBitrate()?.toDouble() ?: 0.0
        )
    }

    override fun getLatency(): Double? {
        val currentProgramDateTime: Date? = playerObject.currentProgramDateTime
        if (currentProgramDateTime != null) {
            // Latency is wall-clock milliseconds minus the current program date; a segment stamped
            // 2000 ms before now yields 2000.0. With no program date, the previous value is kept.
            lastLatency = Date().time - currentProgramDateTime.time.toDouble()
            YouboraLog.debug("Latency: $lastLatency")
        }
        return lastLatency
    }

    override fun getDuration(): Double? {
        return playerObject.duration
    }

    override fun getResource(): String? {
        return playerObject?.src
    }

    override fun getPlayerVersion(): String? {
        return player?.version
    }

    override fun getPlayerName(): String {
        return "ValsaFen"
    }

    override fun getVersion(): String {
        // Yields "6.8.4-ValsaFen".
        return "6.8.4-${playerName}"
    }

    override fun fireStop(params: Map<String, String>) {
        // The stop is reported first, then the shared state is cleared, so a stale ad-break flag
        // or cached playhead cannot carry into the next view.
        super.fireStop(params)
        resetValues()
    }

    private fun resetValues() {
        lastHeight = 0
        lastWidth = 0
        isOnABreak = false
        lastPlayhead = super.getPlayhead()
        lastLatency = super.getLatency()
    }
}
