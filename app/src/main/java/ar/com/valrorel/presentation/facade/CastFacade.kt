/*
 * Controls a Google Cast session from the phone. It listens to session events, attaches progress
 * and status listeners to the receiver's RemoteMediaClient, and turns content payloads into load
 * requests. Content reaches the receiver through the sendContentToCast overloads: each records the
 * current content through use cases and then calls loadContentWithDelay, which blocks further
 * loads for five seconds and hands the payload to setPayload. Connection and playback state,
 * progress in seconds, volume and adjacent episodes are exposed as LiveData and updated on the
 * main scope. startCastInstance must run before any session events arrive, and stopCastInstance
 * detaches the listeners again.
 */
package ar.com.valrorel.presentation.facade

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.mediarouter.media.MediaRouter
import ar.com.valrorel.StoreCast
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.entity.CastContentEntity
import ar.com.valrorel.domain.entity.CastPayloadEntity
import ar.com.valrorel.domain.entity.ContentProgressEntity
import ar.com.valrorel.domain.entity.ContentType
import ar.com.valrorel.domain.entity.Episode
import ar.com.valrorel.domain.entity.JumpPoints
import ar.com.valrorel.domain.usecase.ContentTypeUseCase
import ar.com.valrorel.domain.usecase.DeleteContentFromDBUseCase
import ar.com.valrorel.domain.usecase.GetAdjacentEpisodeUseCase
import ar.com.valrorel.domain.usecase.GetAudioSubtitleSelectUseCase
import ar.com.valrorel.domain.usecase.GetCastContentUseCase
import ar.com.valrorel.domain.usecase.GetCastPayloadUseCase
import ar.com.valrorel.domain.usecase.GetChannelContentUseCase
import ar.com.valrorel.domain.usecase.GetContentFromReceiverUseCase
import ar.com.valrorel.domain.usecase.GetContentModelUseCase
import ar.com.valrorel.domain.usecase.JumpPointUseCase
import ar.com.valrorel.domain.usecase.PurchaseContentUseCase
import ar.com.valrorel.domain.usecase.SetVideoCategoryUseCase
import ar.com.valrorel.domain.usecase.SetVideoTypeUseCase
import ar.com.valrorel.domain.usecase.currentcontent.GetPlayingCurrentContentUseCase
import ar.com.valrorel.domain.usecase.currentcontent.SetClearPlayingCurrentContentUseCase
import ar.com.valrorel.domain.usecase.currentcontent.SetCurrentContentUseCase
import ar.com.valrorel.playback.cast.R
import ar.com.valrorel.torefactor.ContentModel
import ar.com.valrorel.torefactor.SingleLiveEvent
import ar.com.valrorel.torefactor.isPresent
import ar.com.valrorel.torefactor.serializeToJson
import ar.com.valrorel.torefactor.toContentModel
import ar.com.valrorel.torefactor.toContentModelLegacy
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Credentials are passed as lambdas, so every SET_DEVICE message reads their values at the moment
 * it is sent rather than when the facade is built.
 */
class CastFacade(
    private val context: Context,
    private val coroutineScopeMain: CoroutineScope,
    private val vuid: () -> String,
    private val userToken: () -> String,
    private val accountId: () -> String,
    private val deviceId: () -> String,
    private val getCastContentUseCase: GetCastContentUseCase,
    private val getContentModelUseCase: GetContentModelUseCase,
    private val getAudioSubtitleSelectUseCase: GetAudioSubtitleSelectUseCase,
    private val getCastPayloadUseCase: GetCastPayloadUseCase,
    private val getAdjacentUseCase: GetAdjacentEpisodeUseCase,
    private val purchaseContentUseCase: PurchaseContentUseCase,
    private val contentTypeUseCase: ContentTypeUseCase,
    private val getContentFromReceiverUseCase: GetContentFromReceiverUseCase,
    private val deleteContentFromDBUseCase: DeleteContentFromDBUseCase,
    private val getChannelContentUseCase: GetChannelContentUseCase,
    private val setVideoCategoryUseCase: SetVideoCategoryUseCase,
    private val setVideoTypeUseCase: SetVideoTypeUseCase,
    private val currentContent: GetPlayingCurrentContentUseCase,
    private val setClearPlayingCurrentContentUseCase: SetClearPlayingCurrentContentUseCase,
    private val setCurrentContentUseCase: SetCurrentContentUseCase,
    private val jumpPointUseCase: JumpPointUseCase,
) {
    companion object {
        /**
         * Margin in milliseconds before the end of the content at which the progress listener
         * treats catch-up playback as finished.
         */
        private const val FINISH_TIME_MS = 1000
        /**
         * Custom message namespace, used both for JSON messages sent by sendData and for messages
         * read back in connectSession.
         */
        private const val CAST_NAMESPACE_FF = "urn:x-cast:ffweb"
        private const val WIFI_TAG = "MyWifiLock"
        /**
         * Progress value that, like MOVE_TO_INIT, re-arms audio and subtitle selection when the
         * progress listener reports it.
         */
        private const val MOVE_TO_LIVE = 9999999999L
        private const val MOVE_TO_INIT = 0L
        /**
         * Offsets in milliseconds added to a reference time to form the window passed to
         * getChannelContentUseCase when looking up a channel's program.
         */
        private const val ONE_MINUTE = 60_000
        private const val TWO_MINUTES = 120_000
        /**
         * Interval in milliseconds at which the RemoteMediaClient calls progressListener.
         */
        private const val LISTENER_REFRESH_TIME_MS = 1000L
        /**
         * Length of the window after a load, and after a seek, during which new loads are refused
         * and play/pause syncing is off.
         */
        private const val LOAD_CONTENT_IN_CAST_DELAY = 5000L

        /**
         * Jump point type names that updateJumpPoints maps to skip-button labels.
         */
        const val SKIP_AD = "post_credits"
        const val SKIP_INTRO = "skip_intro"
        const val SKIP_RESUME = "skip_recap"
    }

    /**
     * Envelope serialized to JSON by sendData. Its type chooses the receiver action ("SET_DEVICE",
     * "AUDIO" or "SUB"), and payload carries that action's data.
     */
    data class SenderData(
        val type: String,
        val payload: Any?
    )

    /**
     * Payload of SET_DEVICE. Account and device ids that are not numeric are sent as 0.
     */
    data class PayloadSender(
        val userToken: String,
        val multiRightVuid: String,
        val accountId: Int,
        val deviceId: Int
    )

    /**
     * Id and type stored by sendDelayedContentToCast and consumed by checkDelayedSend. An empty id
     * means nothing is pending.
     */
    private var delayedSend = Pair("", "")
    private var contentUri: String = ""
    private var bookmarkPosition = 0
    /**
     * Key of the last payload loaded on the receiver. loadContentWithDelay refuses a payload with
     * the same key, and finishConnection resets it.
     */
    private var sentContent: Pair<String, String> = Pair("", "")
    private val _state = MutableLiveData<CastState>()
    val state: LiveData<CastState> = _state
    private val _contentProgress = MutableLiveData(ContentProgressEntity(0L, 0L))
    val contentProgress: LiveData<ContentProgressEntity> = _contentProgress
    /**
     * Starts with a no-op event, so observers can read a value before any dialog has been
     * requested.
     */
    private val _launchCastDialogLiveData = MutableLiveData(SingleLiveEvent<(FragmentManager) -> Unit>({}))
    val launchCastDialogLiveData: LiveData<SingleLiveEvent<(FragmentManager) -> Unit>> = _launchCastDialogLiveData
    private val _prevEpisode = MutableLiveData<Episode?>()
    val prevEpisode: LiveData<Episode?> = _prevEpisode
    private val _nextEpisode = MutableLiveData<Episode?>()
    val nextEpisode: LiveData<Episode?> = _nextEpisode
    /**
     * Job started by loadContentInCastJob's caller loadContentWithDelay. updatePlayButton cancels
     * it early once the receiver reports playing.
     */
    private var loadContentInCastJob: Job? = null
    /**
     * False while a load is inside its five-second window. loadContentWithDelay rejects new
     * payloads during that time.
     */
    private var canLoadNewContent = true
    /**
     * Set when new content is requested. While it is true, setFinishState does nothing, so an idle
     * or ended status during a content switch does not trigger another switch.
     */
    private var loadNewContent = false
    val bottomSheetSlidingPercent = MutableLiveData(-1F)
    /**
     * Null until the shared CastContext task succeeds. Until then every session accessor returns
     * null and remote calls are skipped.
     */
    private var castContext: CastContext? = null
    private val _volumeCast = MutableLiveData<Double>()
    val volumeCast: LiveData<Double> = _volumeCast
    private var isCastDevicesDialogOpen = false
    /**
     * Cleared for a short time after seeks so updatePlayButton does not flip the play/pause state
     * while the receiver catches up.
     */
    private var enablePlayingCheck = true
    /**
     * True when audio and subtitle languages should be chosen on the next progress report that has
     * tracks. It is set by setPayload, loadReceiverData and certain progress values, and cleared
     * by setMediaTracks.
     */
    private var canSetMediaTracks = true
    private var isInitialized = false
    /**
     * Guards addCallback and finishConnection so the listeners are registered and removed only
     * once per pairing.
     */
    private var isInitializedCallback = false
    private var isRestartTV = false
    /**
     * When set, the next non-negative progress report calls goToLive, which clears the flag again.
     */
    private var moveToLive = false
    private var castDiscovery: CastDiscovery

    init {
        // The context arrives asynchronously. Anything called before the task succeeds sees a null
        // session manager.
        CastContext.getSharedInstance(context, Executors.newSingleThreadExecutor())
            .addOnSuccessListener { castContext = it }
        castDiscovery = CastDiscovery(context.applicationContext)
    }

    /**
     * Receives progress and duration in milliseconds every second. When the receiver gives no
     * duration, it falls back to the stored duration in seconds. For example, with duration 0 and
     * 3600 s stored, the fallback is 3,600,000 ms, and a progress of 1,234,567 ms is published as
     * (1234, 3600). It also syncs play/pause state, triggers language selection, and detects the
     * end of catch-up content.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progress, duration ->
        if (state.value is CastState.Connected) {
            _state.value = CastState.Playing(currentContent().contentType, MediaContentState.PLAY)
        }
        val contentDuration = if (duration > 0) duration else currentContent().contentDurationSeconds.toLong() * 1000
        _contentProgress.value = ContentProgressEntity(
            progress / 1000,
            contentDuration / 1000
        )
        // Runs goToLive for content that was loaded from its start but must jump to the live edge.
        if (progress >= 0 && moveToLive) {
            goToLive()
        }
        if (progress == MOVE_TO_INIT || progress == MOVE_TO_LIVE) {
            canSetMediaTracks = true
        }

        getCurrentRemoteMediaClient()?.let { updatePlayButton(it) }
        if (canSetMediaTracks)
            setMediaTracks(getCurrentRemoteMediaClient(), progress)
        Log.d("TAG", "ProgressListener $progress / $duration / $contentDuration")
        // Catch-up content is finished within one second of its end. For example, with a duration
        // of 3,600,000 ms, any progress of at least 3,599,000 ms counts. Durations of 1000 ms or
        // less are ignored.
        if (progress >= contentDuration - FINISH_TIME_MS && contentDuration > 1000 && currentContent().contentType == ContentType.CATCH_UP) {
            if (!loadNewContent)
                setFinishState()
        }
        // Clears loadNewContent once the load window is over, tracks have been chosen, and
        // progress is below the duration, so later end-of-content events are handled again.
        if (canLoadNewContent && !canSetMediaTracks && loadNewContent) {
            if (progress < contentDuration)
                loadNewContent = false
        }
    }

    /**
     * Reacts to receiver status. An idle player ends the current content, and for live channels a
     * change of program title does the same. The remaining callbacks only log.
     */
    private val remoteMediaClientListener = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            getCurrentRemoteMediaClient()?.mediaStatus?.let {
                // Idle is treated as the end of playback, unless a content switch is already in
                // progress.
                if (it.playerState == MediaStatus.PLAYER_STATE_IDLE && !loadNewContent) {
                    setFinishState()
                }
            }
        }

        override fun onMetadataUpdated() {
            Log.i("RemoteMediaClient", "Entra en onMetadataUpdated")
            // For a live channel, the series title reported by the receiver is compared with the
            // stored program title. A different title while playing means the program has changed,
            // so setFinishState fetches the channel's current program.
            if (currentContent().contentType == ContentType.LIVE_NOW) {
                val metadata = getCurrentRemoteMediaClient()
                    ?.mediaInfo?.metadata?.getString(MediaMetadata.KEY_SERIES_TITLE)
                val program = currentContent().title
                val isPlaying =
                    getCurrentRemoteMediaClient()?.mediaStatus?.playerState == MediaStatus.PLAYER_STATE_PLAYING
                if (metadata != null && metadata != program && isPlaying) setFinishState()
            }
        }

        override fun onQueueStatusUpdated() {
            Log.i("RemoteMediaClient", "Entra en onQueueStatusUpdated")
        }

        override fun onPreloadStatusUpdated() {
            Log.i("RemoteMediaClient", "Entra en onPreloadStatusUpdated")
        }

        override fun onSendingRemoteMediaRequest() {
            Log.i("RemoteMediaClient", "Entra en onSendingRemoteMediaRequest")
        }

        override fun onAdBreakStatusUpdated() {
            Log.i("RemoteMediaClient", "Entra en onAdBreakStatusUpdated")
        }
    }

    /**
     * Last result of jumpPointUseCase. skipComponent seeks to its jumpTo.
     */
    private var jumpPoint = JumpPoints()

    private fun getSessionManager(): SessionManager? {
        return castContext?.sessionManager
    }

    private fun getCastSession(): CastSession? = getSessionManager()?.currentCastSession

    fun getCurrentCastVolume(): Double? = getCastSession()?.volume

    fun getCurrentRemoteMediaClient(): RemoteMediaClient? = getCastSession()?.remoteMediaClient

    fun closeCastDevicesDialog() {
        isCastDevicesDialogOpen = false
    }

    /**
     * Emits the dialog action only once until closeCastDevicesDialog or disconnect clears the
     * flag, so repeated taps do not open a second dialog.
     */
    fun onClickFlowCastButtonDialogAction(launchCastDialogAction: (FragmentManager) -> Unit) {
        if (!isCastDevicesDialogOpen) {
            _launchCastDialogLiveData.value = SingleLiveEvent(launchCastDialogAction)
            isCastDevicesDialogOpen = true
        }
    }

    /**
     * Counterpart of startCastInstance. The flag makes repeated calls harmless.
     */
    fun stopCastInstance() {
        if (isInitialized) {
            isInitialized = false
            removeSessionListeners()
            castDiscovery.stop()
        }
    }

    /**
     * When a session is already connected, it rebinds to it and recovers the receiver's content
     * directly, without waiting for session callbacks.
     */
    fun startCastInstance() {
        if (!isInitialized) {
            isInitialized = true
            connect()
            if (isCastConnected()) {
                connectSession()
                loadReceiverData()
            }
            castDiscovery.start()
        }
    }

    private val mSessionManagerListener: SessionManagerListener<CastSession> =
        MySessionManagerListener()

    fun connect() {
        // Posted to the main looper, because the Cast SessionManager must be used from the main
        // thread.
        Handler(Looper.getMainLooper()).post {
            try {
                getSessionManager()?.addSessionManagerListener(
                    mSessionManagerListener,
                    CastSession::class.java
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Ends the session and stops the receiver app. The state becomes Disconnected immediately
     * rather than waiting for onSessionEnded. The saved route is removed and the user-initiated
     * disconnect is stored.
     */
    fun disconnect() {
        try {
            Handler(Looper.getMainLooper()).post {
                getSessionManager()?.endCurrentSession(true)
            }
            setDisconnected()
            removeSessionListeners()
            StoreCast.deleteCastSelectedRoute(context.applicationContext)
            StoreCast.saveUserDisconnectCast(context.applicationContext, true)
        } catch (e: Exception) {
        }
        isCastDevicesDialogOpen = false
    }

    private fun removeSessionListeners(){
        Handler(Looper.getMainLooper()).post {
            getSessionManager()?.removeSessionManagerListener(
                mSessionManagerListener,
                CastSession::class.java
            )
        }
    }

    /**
     * Also reports connected when the state is Connected, even if no session object is currently
     * available.
     */
    fun isCastConnected(): Boolean = getCastSession()?.isConnected == true || state.value == CastState.Connected

    fun getCurrentCastSessionName(): String? = getCastSession()?.castDevice?.friendlyName

    /**
     * When isMediaListenerUpdate is true, the call only mirrors a pause seen on the receiver and
     * sends no command. It requires the state to already be Playing, because the state is cast.
     * Pausing a LIVE_NOW stream demotes it to LIVE.
     */
    fun pause(isMediaListenerUpdate: Boolean = false) {
        if (!isMediaListenerUpdate)
            getCurrentRemoteMediaClient()?.pause()
        val type = if ((state.value as CastState.Playing).contentType == ContentType.LIVE_NOW) ContentType.LIVE else (state.value as CastState.Playing).contentType
        _state.value = CastState.Playing(type, MediaContentState.PAUSE)
    }

    /**
     * Like pause, the flag skips the remote command when the call mirrors the receiver state. The
     * state must already be Playing.
     */
    fun play(isMediaListenerUpdate: Boolean = false) {
        if (!isMediaListenerUpdate)
            getCurrentRemoteMediaClient()?.play()
        _state.value = CastState.Playing(
            (state.value as CastState.Playing).contentType,
            MediaContentState.PLAY
        )
    }

    fun fastForward() {
        // Positions are in seconds here. setPosition converts them to milliseconds, so this seeks
        // 10 s ahead of the last reported position.
        setPosition((_contentProgress.value?.currentPosition ?: 0) + 10)
    }


    fun rewind() {
        setPosition((_contentProgress.value?.currentPosition ?: 0) - 10)
        // Seeking back from LIVE_NOW leaves the live edge, so the state is demoted to LIVE while
        // keeping play or pause.
        if ((state.value as CastState.Playing).contentType == ContentType.LIVE_NOW) {
            _state.value = CastState.Playing(
                ContentType.LIVE,
                (state.value as CastState.Playing).contentState
            )
        }
    }

    /**
     * Takes seconds and seeks to position × 1000 ms. For example, 90 seeks to 90,000 ms.
     * Play/pause syncing is paused for the load delay so intermediate receiver states are ignored.
     */
    fun setPosition(
        position: Long
    ) {
        momentarilyDisablePlayingCheck()
        getCurrentRemoteMediaClient()?.seek(
            MediaSeekOptions.Builder()
                .setPosition(position * 1000)
                .build()
        )
    }

    /**
     * Builds a live payload from the stored content and loads it directly through setPayload,
     * bypassing the duplicate check and load window of loadContentWithDelay.
     */
    fun goToLive() {
        setPayload(getCastPayloadUseCase(currentContent(), true))
        moveToLive = false
        _state.value = CastState.Playing(ContentType.LIVE_NOW, MediaContentState.PLAY)
    }

    /**
     * Recomputes the jump point for the current position and returns the string resource for the
     * skip button, or null when no known jump point applies. Live content and trailers never get a
     * button and leave the stored jump point unchanged.
     */
    fun updateJumpPoints(position: Long, isContentTypeLive: Boolean, isContentTypeTrailer: Boolean): Int? {
        return if (!isContentTypeLive && !isContentTypeTrailer) {
            jumpPoint =
                jumpPointUseCase(
                    position,
                    currentContent().jumpPoints,
                    currentContent().contentDurationSeconds,
                )

            when (jumpPoint.typeName) {
                SKIP_AD -> {
                    R.string.skip_ad_btn_text
                }
                SKIP_INTRO -> {
                    R.string.skip_intro_btn_text
                }
                SKIP_RESUME -> {
                    R.string.skip_resume_btn_text
                }
                else -> {
                    null
                }
            }
        } else {
            null
        }
    }

    fun skipComponent() {
        // A jumpTo of 0 means there is nothing to skip. Otherwise the value is used as seconds.
        if (jumpPoint.jumpTo != 0) {
            setPosition(jumpPoint.jumpTo.toLong())
        }
    }

    fun restart() {

        // Without a channel, the same media is simply seeked to 0. With a channel, a fresh payload
        // is loaded and the stored bookmark is then reset to 0.
        if (currentContent().channelData.channelId.isEmpty()) {
            setPosition(0)
        } else {
            setPayload(getCastPayloadUseCase(currentContent()))
            currentContent().bookmarkPosition = 0
        }
        if ((state.value as CastState.Playing).contentType == ContentType.LIVE_NOW) {
            _state.value = CastState.Playing(
                ContentType.LIVE,
                (state.value as CastState.Playing).contentState
            )
        }
    }

    private fun disableButtonsSeries() {
        _prevEpisode.value = null
        _nextEpisode.value = null
    }

    /**
     * Clears both episode buttons before the lookup, so the buttons stay empty until the adjacent
     * episodes for the current season are known.
     */
    private fun retrievePrevAndNextChapter() {
        coroutineScopeMain.launch {
            disableButtonsSeries()

            val pair = getAdjacentUseCase(
                currentContent().seriesData.seriesId,
                currentContent().seriesData.seasonId,
                currentContent().seriesData.episodeNumber,
                currentContent().seriesData.seasonNumber,
                currentContent().seriesData.seasonUri,
                "/api/content/list/vod_season/${currentContent().seriesData.seasonId}"
            )

            _prevEpisode.value = pair.first
            _nextEpisode.value = pair.second
        }
    }

    fun previousChapter() {
        coroutineScopeMain.launch {
            prevEpisode.value?.let { episode ->
                if (!episode.purchased && episode.price == 0f) {
                    var wePurchased = false
                    purchaseContentUseCase(episode.id, episode.type, episode.price, episode.uri)
                        .collect { wePurchased = it }
                    if (wePurchased) return@launch
                }

                // The new episode keeps the current content's images and uri.
                val castContent =
                    getCastContentUseCase(episode).copy(images = currentContent().images, uri = currentContent().uri)
                sendContentToCast(castContent)
            }
        }

    }

    /**
     * Same flow as previousChapter, using the next episode.
     */
    fun nextChapter() {
        coroutineScopeMain.launch {
            nextEpisode.value?.let { episode ->
                if (!episode.purchased && episode.price == 0f) {
                    var wePurchased = false
                    purchaseContentUseCase(episode.id, episode.type, episode.price, episode.uri)
                        .collect { wePurchased = it }
                    if (wePurchased) return@launch
                }

                val castContent =
                    getCastContentUseCase(episode).copy(images = currentContent().images, uri = currentContent().uri)
                sendContentToCast(castContent)
            }
        }
    }

    fun onVolumeProgressChanged(volumeProgress: Double) {
        // Values outside 0.0 to 1.0 are ignored.
        if (0.0 <= volumeProgress && volumeProgress <= 1.0) {
            getCastSession()?.volume = volumeProgress
        }
    }

    /**
     * Moves only the volume LiveData by 0.1, clamped to 0.0 to 1.0. For example, 0.95 up gives 1.0
     * and 0.05 down gives 0.0. The session volume is changed when observers pass this value to
     * onVolumeProgressChanged.
     */
    fun updateVolumeCastFromKeyEvent(isUp: Boolean = false) {
        val currentVolume = volumeCast.value ?: 0.0
        val stepValue = 0.1

        val newVolume = if (isUp) {
            (currentVolume + stepValue).coerceAtMost(1.0)
        } else {
            (currentVolume - stepValue).coerceAtLeast(0.0)
        }

        updateVolumeLiveData(newVolume)
    }

    fun updateVolumeLiveData(volume: Double) {
        _volumeCast.value = volume
    }

    /**
     * Reselects the route saved in StoreCast through MediaRouter. It does nothing when no route
     * was saved or the route is not in the current route list.
     */
    fun retryResume() {
        coroutineScopeMain.launch {
            try {
                val mediaRouter = MediaRouter.getInstance(context)

                val savedRouteId = StoreCast.getCastSelectedRoute(context.applicationContext)

                savedRouteId?.let {
                    val mediaRoute = mediaRouter.routes.find {
                        it.id == savedRouteId
                    }
                    mediaRoute?.let { route ->
                        mediaRouter.selectRoute(route)
                    }

                    Log.d("TAG_", "retryResume: $mediaRoute")
                }
            } catch (e: Exception) {
                Log.d("TAG_", "Error in resume: $e")
            }
        }
    }

    /**
     * Undoes addCallback and the message callback, clears the stored content from the database,
     * and resets sentContent so the same content can be loaded again after reconnecting.
     */
    private fun finishConnection() {
        if (isInitializedCallback) {
            isInitializedCallback = false
            getCurrentRemoteMediaClient()?.removeProgressListener(progressListener)
            getCurrentRemoteMediaClient()?.unregisterCallback(remoteMediaClientListener)
            getCastSession()?.removeMessageReceivedCallbacks(CAST_NAMESPACE_FF)
            deleteContentFromDB()
            sentContent = Pair("", "")
        }
    }

    private fun deleteContentFromDB() {
        coroutineScopeMain.launch {
            deleteContentFromDBUseCase()
        }
    }

    /**
     * Registers the device on the receiver with the current credentials, then binds the session
     * listeners.
     */
    fun initializeConnection() {
        sendData(
            SenderData(
                type = "SET_DEVICE",
                payload = PayloadSender(
                    userToken = userToken(),
                    multiRightVuid = vuid(),
                    accountId = accountId().toIntOrNull() ?: 0,
                    deviceId = deviceId().toIntOrNull() ?: 0
                )
            )
        )

        connectSession()
    }

    private fun connectSession() {
        Log.d("TAG_", "connect session, add listener")
        setConnected()
        getCastSession()?.apply {
            // Incoming messages must be JSON objects with a string type. STATE_CHANGE marks the
            // facade as connected, CAST_ERROR is logged, and other types are ignored.
            setMessageReceivedCallbacks(CAST_NAMESPACE_FF) { _: CastDevice, _: String, message: String ->
                val json = JsonParser.parseString(message).asJsonObject
                Log.d("TAG_", "$json ")
                when (json.get("type").asString) {
                    "STATE_CHANGE" -> setConnected()
                    "CAST_ERROR" -> Log.w("TAG_", json.get("payload").toString())
                }
            }
        }

        addCallback()
    }

    /**
     * Asks the receiver what it is playing, retrying once after 1.5 s if no type comes back, and
     * rebuilds the local content from that. If the type is still empty, it returns before
     * attaching the listeners. Otherwise every branch attaches them and re-arms track selection.
     */
    private fun loadReceiverData() {
        coroutineScopeMain.launch {
            Log.d("TAG_", "Trying to recover data from receiver")
            var (id, type) = getContentFromReceiverUseCase(getCurrentRemoteMediaClient())
            if (type.isEmpty()) {
                delay(1500)
                with(getContentFromReceiverUseCase(getCurrentRemoteMediaClient())) {
                    id = first
                    type = second
                }
            }
            if (type.isEmpty()) return@launch

            val uri = "/api/content/item/$type/$id"
            // A failed lookup, or a flow that emits nothing, falls back to a new
            // ContentModelLegacy.
            val contentModel = getContentModelUseCase(id, type, uri).firstOrNull()?.fold(
                ifRight = { it },
                ifLeft = { ContentModelLegacy() }
            ) ?: ContentModelLegacy()
            if (contentModel.type.isNotEmpty()) {
                // A tv_channel needs its current program. It is looked up for a window one to two
                // minutes after now. If that lookup fails, the channel model itself is used.
                if (type != "tv_channel") {
                    setContentModel(contentModel)
                    addCallback()
                    canSetMediaTracks = true
                    return@launch
                } else {
                    val channelId =
                        if (id.isEmpty()) "0" else id
                    val now = Date().time

                    getChannelContentUseCase(
                        channelId,
                        now + ONE_MINUTE,
                        now + TWO_MINUTES
                    ).firstOrNull()?.fold(
                        ifRight = { setNewChannelContent(it) },
                        ifLeft = { setContentModel(contentModel) }
                    )
                    addCallback()
                    canSetMediaTracks = true
                }
            } else {
                addCallback()
                canSetMediaTracks = true
            }
        }
    }


    /**
     * Attaches progressListener and the status callback once. finishConnection resets the guard.
     */
    private fun addCallback() {
        if (!isInitializedCallback) {
            isInitializedCallback = true
            getCurrentRemoteMediaClient()?.addProgressListener(
                progressListener,
                LISTENER_REFRESH_TIME_MS
            )
            getCurrentRemoteMediaClient()?.registerCallback(remoteMediaClientListener)
        }
    }

    // Turns off the play/pause sync done from the progress listener for a few seconds after a seek.
    private fun momentarilyDisablePlayingCheck() {
        // Each call starts its own timer, which turns the check back on after
        // LOAD_CONTENT_IN_CAST_DELAY.
        enablePlayingCheck = false
        coroutineScopeMain.launch {
            delay(LOAD_CONTENT_IN_CAST_DELAY)
            enablePlayingCheck = true
        }
    }

    /**
     * Mirrors the receiver into the state, calling play(true) when it is playing and pause(true)
     * when it is paused. This is skipped while buffering and during the post-seek window.
     */
    private fun updatePlayButton(remote: RemoteMediaClient) {
        if (!enablePlayingCheck || remote.isBuffering) {
            return
        }
        when {
            remote.isPlaying -> {
                val state = _state.value
                if (state != null) {
                        if (state is CastState.Playing) {
                            // Once the receiver plays the new content, the load window is ended
                            // early so further loads are allowed, and the series buttons are
                            // fetched again.
                            if (loadContentInCastJob != null && !canLoadNewContent) {
                                clearLoadContentInCastJob()
                                enableButtonsSeries()
                            }
                            if (state.contentState != MediaContentState.PLAY) {
                                play(true)
                            }
                        }
                }
            }
            remote.isPaused -> {
                val state = _state.value
                if (state != null) {
                    if (state is CastState.Playing) {
                        if (state.contentState != MediaContentState.PAUSE) {
                            pause(true)
                        }
                    }
                }
            }
            remote.isLiveStream -> {
                // do nothing
            }
        }

    }

    /**
     * Chooses what follows the end of the current content: the next program for catch-up, a
     * refreshed program for a live channel, and plain Connected for anything else. loadNewContent
     * stops repeated calls. If the state is not Playing, the cast fails and is only logged.
     */
    private fun setFinishState() {
        if (loadNewContent) return
        loadNewContent = true
        try {
            val type = (state.value as CastState.Playing).contentType
            Log.d("TAG", "Finish $type")
            when (type) {
                ContentType.CATCH_UP -> {
                    getNextCatchup()
                }
                ContentType.LIVE_NOW -> {
                    getChannel()
                }
                else -> {
                    _state.value = CastState.Connected
                }
            }
        } catch (e: Exception) {
            Log.d("TAG", "Error on finish state")
        }
    }

    /**
     * Looks up the program one to two minutes after the current program's endTime. For example,
     * with endTime T, the window is T+60,000 to T+120,000 ms. A program that ends in the future is
     * still airing, so it is sent as live. Otherwise it is sent as catch-up.
     */
    private fun getNextCatchup() {
        coroutineScopeMain.launch {
            val channelId =
                if (currentContent().channelData.channelId.isEmpty()) "0" else currentContent().channelData.channelId
            val now = currentContent().endTime

            getChannelContentUseCase(
                channelId,
                now + ONE_MINUTE,
                now + TWO_MINUTES
            ).firstOrNull()?.fold(
                ifRight = { contentModel ->
                    if (contentModel.endTime > Date().time) {
                        sendContentToCast(
                            contentModel.toContentModel().copy(live = 1, isLive = true)
                        )
                    } else {
                        sendContentToCast(contentModel.toContentModel())
                    }
                },
                ifLeft = { }
            )
        }
    }

    /**
     * Looks up the channel's program one to two minutes after now and only replaces the stored
     * content. No new media is loaded on the receiver.
     */
    private fun getChannel() {
        coroutineScopeMain.launch {
            val channelId =
                if (currentContent().channelData.channelId.isEmpty()) "0" else currentContent().channelData.channelId
            val now = Date().time

            getChannelContentUseCase(
                channelId,
                now + ONE_MINUTE,
                now + TWO_MINUTES
            ).firstOrNull()?.fold(
                ifRight = { setNewChannelContent(it) },
                ifLeft = { }
            )
        }
    }

    /**
     * Runs once per content as soon as progress is positive and the media has tracks. The flag is
     * cleared before launching so later progress reports do not start another selection.
     */
    private fun setMediaTracks(
        client: RemoteMediaClient?,
        progress: Long
    ) {
        val availableTracks = client?.mediaStatus?.mediaInfo?.mediaTracks
        if (progress > 0 && availableTracks != null && availableTracks.size > 0) {
            canSetMediaTracks = false
            coroutineScopeMain.launch {
                val audioLangs = availableTracks.filter { it.type == MediaTrack.TYPE_AUDIO }
                    .map { it.language ?: "" }
                // For example, audio tracks en and es with one es text track give audio [en, es]
                // and subtitles ["", es]. An empty entry is put first whenever it is missing.
                val subsLangs = availableTracks
                    .filter { it.type == MediaTrack.TYPE_TEXT }
                    .map { it.language ?: "" }
                    .toMutableList()
                    .apply { if (!contains("")) add(0, "") }

                getAudioSubtitleSelectUseCase(
                    audioLangs,
                    subsLangs
                ).firstOrNull()?.let {
                    it.fold(
                        ifRight = { (audio, sub) ->
                            setAudioTrack(audio)
                            setSubsTrack(sub)
                        },
                        ifLeft = { }
                    )
                }
            }
        }
    }

    /**
     * Sends the chosen audio language to the receiver on the custom namespace.
     */
    fun setAudioTrack(lang: String) {
        sendData(SenderData(type = "AUDIO", payload = lang))
    }


    /**
     * Sends the chosen subtitle language to the receiver on the custom namespace.
     */
    fun setSubsTrack(lang: String) {
        sendData(SenderData(type = "SUB", payload = lang))
    }

    private fun setConnected() {
        _state.value = CastState.Connected
    }

    /**
     * Besides changing the state, it clears the playing content and detaches the listeners.
     */
    private fun setDisconnected() {
        _state.value = CastState.Disconnected
        setClearPlayingCurrentContentUseCase()
        finishConnection()
    }

    /**
     * Does nothing when there is no session.
     */
    private fun sendData(senderData: SenderData) {
        getCastSession()?.apply {
            sendMessage(
                CAST_NAMESPACE_FF,
                serializeToJson(senderData)
            )
        }
    }

    /**
     * Uses the first element of the content type as the video type when uri is empty.
     */
    fun sendContentToCast(content: CastContentEntity) {
        setVideoTypeUseCase(content.uri.ifEmpty { content.type.first })
        setVideoCategoryUseCase(content.genre)
        setContent(content)
        val payload = getCastPayloadUseCase(content)
        loadContentWithDelay(payload)
    }

    /**
     * Stores the model as the current content and marks a content switch. A restarting TV_SCHEDULE
     * item is rebuilt from the stored content with bookmark 0 and demoted from LIVE_NOW to LIVE.
     * Schedule and channel items that are not present get moveToLive set.
     */
    fun sendContentToCast(contentModel: ContentModel) {
        val legacyContent = contentModel.toContentModelLegacy()
        setContentModel(legacyContent)
        setVideoTypeUseCase(contentModel.uri)
        setVideoCategoryUseCase(contentModel.channelId.ifEmpty { contentModel.genre })
        loadNewContent = true
        if (isRestartTV && contentModel.type.contains("TV_SCHEDULE", true)
        ) {
            currentContent().bookmarkPosition = 0
            getCastPayloadUseCase(currentContent())
                .also {
                    loadContentWithDelay(it)
                    if ((state.value as CastState.Playing).contentType == ContentType.LIVE_NOW) {
                        _state.value = CastState.Playing(
                            ContentType.LIVE,
                            (state.value as CastState.Playing).contentState
                        )
                    }
                }
        } else {
            getCastPayloadUseCase(contentModel).also { loadContentWithDelay(it) }
        }
        if (contentModel.type.contains("TV_SCHEDULE") || contentModel.type.contains("TV_CHANNEL")) {
            moveToLive = !isPresent(contentModel)
        }
    }

    /**
     * Takes a ContentModel serialized as JSON and sends it like the model overload.
     */
    fun sendContentToCast(contentModelData: String) {
        val contentModel = Gson().fromJson(contentModelData, ContentModel::class.java)
        sendContentToCast(contentModel)
    }

    /**
     * Derives the content type from the entity's channel and series ids, its restart flag, and the
     * payload's live flag and type, and writes it into the entity before storing it. The payload
     * from JSON is loaded as given.
     */
    fun sendContentToCast(payload: String, castContentEntity: CastContentEntity) {
        val payloadModel = Gson().fromJson(payload, CastPayloadEntity::class.java)
        castContentEntity.contentType = contentTypeUseCase(
            castContentEntity.channelData.channelId,
            castContentEntity.seriesData.seriesId,
            payloadModel.isLive,
            castContentEntity.isRestart,
            payloadModel.type
        )

        setVideoTypeUseCase(castContentEntity.uri)
        setVideoCategoryUseCase(payloadModel.channelId.ifEmpty { castContentEntity.genre })
        loadNewContent = true
        setContent(castContentEntity)
        loadContentWithDelay(payloadModel)
    }

    /**
     * Keeps the current content's images for the episode.
     */
    fun sendContentToCast(episode: Episode) {
        val castContent = getCastContentUseCase(episode).copy(images = currentContent().images)
        setContent(castContent)
        setVideoCategoryUseCase(castContent.genre)
        val payload = getCastPayloadUseCase(castContent)
        loadContentWithDelay(payload)
    }

    /**
     * The state takes the content type of the stored content, as read back through currentContent.
     */
    private fun setContent(content: CastContentEntity) {
        setCurrentContentUseCase(content)
        _state.value =
            CastState.Playing(currentContent().contentType, MediaContentState.PLAY)
    }

    /**
     * Stores a legacy model as the current content, records its restartTV flag for later payloads,
     * and fetches adjacent episodes when it is a series.
     */
    private fun setContentModel(content: ContentModelLegacy) {
        setVideoTypeUseCase(content.uri)
        isRestartTV = content.restartTV
        setVideoCategoryUseCase(content.channelId.ifEmpty { content.genre })
        val castContent = getCastContentUseCase(content.toContentModel())
        setContent(castContent)
        enableButtonsSeries()
    }

    /**
     * For a LIVE_NOW program, the channel logo and channel data are carried over from the content
     * being replaced.
     */
    private fun setNewChannelContent(channelContent: ContentModelLegacy) {
        val castContent = getCastContentUseCase(channelContent.toContentModel())
        setVideoCategoryUseCase(channelContent.channelId)
        if (castContent.contentType == ContentType.LIVE_NOW) {
            castContent.images.imgUrlChannelLogo =
                currentContent().images.imgUrlChannelLogo
            castContent.channelData = currentContent().channelData
        }
        setContent(castContent)
    }

    /**
     * Refuses new payloads while a load is in its window, and refuses any payload whose key
     * matches sentContent, showing a toast instead. A live TV_CHANNEL payload that is not
     * restarting is keyed by channel id and lowercase type. For example, after ("12",
     * "tv_channel") has been loaded, another live payload for channel "12" is rejected whatever
     * its program.
     */
    private fun loadContentWithDelay(payloadModel: CastPayloadEntity) {
        if (!canLoadNewContent) {
            Log.w("TAG_", "Waiting for a response from the cast to upload new content")
            return
        }

        val newSent =
            if (payloadModel.isLive && !isRestartTV && payloadModel.typeForUrlSource.equals("TV_CHANNEL", ignoreCase = true)) {
                Pair(
                    payloadModel.channelId,
                    payloadModel.typeForUrlSource.lowercase(Locale.ROOT)
                )
            } else {
                Pair(payloadModel.id, payloadModel.type)
            }

        if (sentContent.first == newSent.first && sentContent.second == newSent.second) {
            Toast.makeText(context, context.getString(R.string.already_playing_content), Toast.LENGTH_SHORT).show()
            return
        } else {
            disableButtonsSeries()
            // Holds canLoadNewContent false for LOAD_CONTENT_IN_CAST_DELAY after loading, unless
            // updatePlayButton cancels the job earlier.
            loadContentInCastJob = coroutineScopeMain.launch {
                canLoadNewContent = false
                setPayload(payloadModel)

                delay(LOAD_CONTENT_IN_CAST_DELAY)

                canLoadNewContent = true

                enableButtonsSeries()
            }
        }
    }

    /**
     * Only series content has previous and next episodes to fetch.
     */
    private fun enableButtonsSeries() {
        if (currentContent().contentType == ContentType.SERIES) {
            retrievePrevAndNextChapter()
        }
    }

    /**
     * Cancelling skips the job's own reset, so the flag is restored here.
     */
    private fun clearLoadContentInCastJob() {
        Log.w("TAG_", "loadContentInCastJob is canceled")
        loadContentInCastJob?.cancel()
        loadContentInCastJob = null
        canLoadNewContent = true
    }

    /**
     * Builds the load request and records sentContent. A live TV_CHANNEL payload is addressed by
     * channel id with its lowercase type. Everything else uses id and type.
     */
    private fun setPayload(payloadModel: CastPayloadEntity) {
        canSetMediaTracks = true
        val mediaInfo = if (
            payloadModel.isLive && payloadModel.typeForUrlSource.equals(
                "TV_CHANNEL",
                ignoreCase = true
            )
        ) {
            sentContent = Pair(
                payloadModel.channelId,
                payloadModel.typeForUrlSource.lowercase(Locale.ROOT)
            )
            MediaInfo.Builder(payloadModel.channelId)
                .setContentType(payloadModel.typeForUrlSource.lowercase(Locale.ROOT))
                .build()
        } else {
            sentContent = Pair(payloadModel.id, payloadModel.type)
            MediaInfo.Builder(payloadModel.id)
                .setContentType(payloadModel.type).build()
        }
        val mediaLoadRequestData = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setAutoplay(true)
        // A live TV_SCHEDULE starts at 0 and sets moveToLive, so the first progress report jumps
        // to the live edge.
        if (payloadModel.isLive && payloadModel.typeForUrlSource.equals(
                "TV_SCHEDULE",
                ignoreCase = true
            )
        ) {
            mediaLoadRequestData.setCurrentTime(0)
            moveToLive = true
        }

        // The bookmark is in seconds and overrides the start time. For example, 90 starts at
        // 90,000 ms. A bookmark of 0 leaves the start time as set above.
        if (payloadModel.bookmark != 0)
            mediaLoadRequestData.setCurrentTime((payloadModel.bookmark * 1000).toLong())
        getCurrentRemoteMediaClient()?.load(mediaLoadRequestData.build())
    }

    /**
     * High-performance Wi-Fi lock, held from session starting or resuming until the session ends
     * or fails to resume.
     */
    private val wifiLock: WifiManager.WifiLock

    init {
        val appContext: Context = context.applicationContext
        val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFI_TAG)
    }

    private fun lockWifi() {
        wifiLock.acquire()
    }

    private fun unlockWifi() {
        // Release is called only while the lock is held.
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
    }

    /**
     * Maps session events onto the facade. Starting clears the state and takes the Wi-Fi lock.
     * Started registers the device and recovers the receiver's content. Resumed rebinds and
     * recovers. Failed starts disconnect, and failed resumes retry the saved route.
     */
    private inner class MySessionManagerListener : SessionManagerListener<CastSession> {

        override fun onSessionEnded(session: CastSession, error: Int) {
            setDisconnected()
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            connectSession()
            loadReceiverData()
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            unlockWifi()
            retryResume()
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            setConnected()
            initializeConnection()
            loadReceiverData()
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            setDisconnected()
        }

        override fun onSessionStarting(session: CastSession) {
            setDisconnected()
            lockWifi()
        }

        override fun onSessionEnding(session: CastSession) {
            unlockWifi()
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            lockWifi()
        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
        }
    }

    /**
     * Only stores the request. Nothing is sent until checkDelayedSend runs.
     */
    fun sendDelayedContentToCast(
        idAndType: Pair<String, String>,
        uri: String,
        bookmark: Int?,
        restartTV: Boolean = false
    ) {
        delayedSend = idAndType
        contentUri = uri
        bookmarkPosition = bookmark ?: 0
        isRestartTV = restartTV
    }

    /**
     * Sends the stored request once and then clears it. When it matches the current content, that
     * content is resent with the stored bookmark and restart flag. Otherwise the model is fetched,
     * and a new ContentModel is sent if the fetch fails.
     */
    suspend fun checkDelayedSend() {
        if (delayedSend.first.isEmpty()) return
        if (currentContent().id == delayedSend.first) {
            sendContentToCast(currentContent().copy(bookmarkPosition = bookmarkPosition, isRestart = isRestartTV))
        } else {
            val contentModel = getContentModelUseCase(
                delayedSend.first,
                delayedSend.second,
                contentUri
            ).firstOrNull()?.fold(
                ifRight = { it.copy(bookmarkPosition = bookmarkPosition, restartTV = isRestartTV).toContentModel() },
                ifLeft = { ContentModel() }
            ) ?: ContentModel()
            sendContentToCast(serializeToJson(contentModel))
        }
        delayedSend = Pair("", "")
    }
}
