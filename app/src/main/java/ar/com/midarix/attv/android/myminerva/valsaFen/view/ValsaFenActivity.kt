package ar.com.midarix.attv.android.myminerva.valsaFen.view

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import ar.com.valrorel.playback.player.domain.model.SourceData
import ar.com.valrorel.playback.player.domain.usecase.ChangeEpisode
import ar.com.valrorel.playback.player.domain.usecase.ChangeEpisodeUseCase
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentModelLegacy
import ar.com.valrorel.domain.usecase.GetContentModelUseCase
import ar.com.valrorel.playback.player.presentation.ui.dialog.RatingPostPlayDialog
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.core.BaseActivity
import ar.com.midarix.attv.android.myminerva.utils.PlayerPayload
import ar.com.midarix.attv.android.myminerva.utils.Utils
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.ErrorToLog
import ar.com.midarix.attv.android.myminerva.playback.valsaFen.domain.usecase.SendLogPlayerErrorToLogglyUseCase
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.works.BookmarkWorker
import androidx.lifecycle.lifecycleScope
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import ar.com.valrorel.audiosubs.domain.usecase.GetAudioOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetSubtitleOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAccountParametersUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAudioTrackUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleTrackUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.event.player.PlayerEventTypes
import com.valsafen.android.api.player.track.Track
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.api.source.drm.DRMConfiguration
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

/**
 * The player screen. It plays the content its intent names: a PlayerPayload (extra
 * "PLAYER_PAYLOAD") or the extras of IntentManager.goToPlayerIntent ("contentId", "contentType",
 * "title", "endTime"). TheoViewModel asks the PRM for the source; the player plays it, and its
 * events drive the screen's state. A refusal of the PRM shows its message and closes the screen.
 */
class ValsaFenActivity : BaseActivity() {

    private val viewModel: TheoViewModel by viewModel()
    private lateinit var valsaFen: ValsaFenView
    /** The on-demand content playing (null for live TV), whose position is kept when the screen closes. */
    private var vodContent: PlayerPayload? = null
    /** Seconds to resume the on-demand content at, once its source plays (0: from the start). */
    private var resumeAt = 0
    /** What the post-play rating dialog shows of the rating sent. */
    private val sourceData = mutableStateOf(SourceData())

    /** The content playing and its kind, under which the chosen audio and subtitle are kept. */
    private var playingId = ""
    private var playingLive = false
    private val setAccountParametersUseCase: SetAccountParametersUseCase by inject()
    private val getAudioOptionsUseCase: GetAudioOptionsUseCase by inject()
    private val getSubtitleOptionsUseCase: GetSubtitleOptionsUseCase by inject()
    private val setAudioTrackUseCase: SetAudioTrackUseCase by inject()
    private val setSubtitleTrackUseCase: SetSubtitleTrackUseCase by inject()
    /** The episodes before and after the one playing (binge: the next episode follows at its end). */
    private val changeEpisodeUseCase: ChangeEpisodeUseCase by inject()
    private val getContentModelUseCase: GetContentModelUseCase by inject()
    private val sendLogPlayerErrorToLogglyUseCase: SendLogPlayerErrorToLogglyUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_valsa_fen)
        valsaFen = findViewById(R.id.valsaFen)
        val title = findViewById<TextView>(R.id.txtContentTitle)
        val time = findViewById<TextView>(R.id.txtCurrentTimePlayer)
        val spinner = findViewById<ProgressBar>(R.id.loadingSpinner)
        val player = valsaFen.player

        player.addEventListener(PlayerEventTypes.PLAYING) { viewModel.onPlaying() }
        player.addEventListener(PlayerEventTypes.PAUSE) { viewModel.onPaused() }
        player.addEventListener(PlayerEventTypes.WAITING) { viewModel.onWaiting() }
        player.addEventListener(PlayerEventTypes.TIMEUPDATE) { viewModel.onTime(it.currentTime) }
        player.addEventListener(PlayerEventTypes.DURATIONCHANGE) { viewModel.onDuration(it.duration) }
        // At the end of an on-demand content, the post-play rating; anything else just closes.
        // An episode with a next one goes on to it (binge).
        player.addEventListener(PlayerEventTypes.ENDED) {
            vodContent?.takeUnless { it.isTrailer }?.let {
                if (it.serieId.isNotEmpty() && changeEpisodeUseCase.hasNextEpisode(ChangeEpisode.NEXT)) {
                    changeEpisodeUseCase(ChangeEpisode.NEXT) { next -> playEpisode(it, next) }
                } else showPostPlayRating(it)
            } ?: finish()
        }
        viewModel.ratingError.observe(this) { sourceData.value = SourceData(isRatingError = it) }
        player.addEventListener(PlayerEventTypes.LOADEDMETADATA) { showTracks() }

        // Audio and subtitles: the tracks of the source, the profile's choice marked.
        findViewById<View>(R.id.imgAudioSubtitles).setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AudioSubtitlesDialog())
                .addToBackStack(null)
                .commit()
        }
        viewModel.onAudioChosen = { option ->
            enableTrack(player.audioTracks, option)
            lifecycleScope.launch { setAudioTrackUseCase(option.languageCode, contentType(), playingId).subscribeAndroid().first() }
        }
        viewModel.onSubtitleChosen = { option ->
            enableTrack(player.textTracks, option)
            lifecycleScope.launch { setSubtitleTrackUseCase(option.languageCode, contentType(), playingId).subscribeAndroid().first() }
        }

        // Zapping: a sideways swipe over a live channel moves to the next or previous channel.
        val swipes = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (abs(velocityX) <= abs(velocityY)) return false
                viewModel.swipeChannel(if (velocityX < 0) TheoViewModel.SwipeDirection.NEXT else TheoViewModel.SwipeDirection.PREVIOUS)
                return true
            }
        })
        valsaFen.setOnTouchListener { _, event -> swipes.onTouchEvent(event) }

        viewModel.contentTitleText.observe(this) { title.text = it }
        viewModel.currentTimeText.observe(this) { time.text = it }
        viewModel.isBuffering.observe(this) { spinner.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.contentSource.observe(this) { source ->
            val drm = source.drm.drmProxyUrl.ifEmpty { source.drmLegacy.url }
            player.source = SourceDescription(listOf(TypedSource(source.contentUrl, DRMConfiguration(drm))))
            player.play()
            // An on-demand content the profile left part-way resumes where it was left.
            resumeAt.takeIf { it > 0 }?.let { player.currentTime = it.toDouble() }
            resumeAt = 0
        }
        viewModel.playError.observe(this) { code ->
            player.pause()
            sendLogPlayerErrorToLogglyUseCase(ErrorToLog(code.toString(), message = playErrorMessage(code)))
            AlertDialog.Builder(this)
                .setMessage(playErrorMessage(code))
                .setCancelable(false)
                .setPositiveButton(R.string.player_error_accept) { _, _ -> finish() }
                .show()
        }

        if (savedInstanceState == null) {
            val payloadJson = intent.getStringExtra("PLAYER_PAYLOAD")
            if (payloadJson != null) {
                val payload = Utils.fromJsonString<PlayerPayload>(payloadJson)
                vodContent = payload.takeUnless { it.isLive }
                resumeAt = vodContent?.bookmarkPosition ?: 0
                playingId = payload.contentId
                playingLive = payload.isLive
                viewModel.play(payload.contentId, payload.contentType, payload.buildContentTitle(), payload.isLive)
                // An episode: its series' seasons, for the episode that follows it.
                if (vodContent?.serieId.isNullOrEmpty().not()) lifecycleScope.launch {
                    getContentModelUseCase(payload.contentId, payload.contentType, payload.uri).first()
                        .onRight { changeEpisodeUseCase.loadContent(it) }
                }
            } else {
                // From the guide: the channel, and the programme it airs now.
                playingId = intent.getStringExtra("contentId").orEmpty()
                playingLive = intent.hasExtra("endTime")
                viewModel.play(
                    intent.getStringExtra("contentId").orEmpty(),
                    intent.getStringExtra("contentType").orEmpty(),
                    intent.getStringExtra("title").orEmpty(),
                    intent.hasExtra("endTime")
                )
            }
        } else {
            // Recreated: the content playing, and where it was.
            intent.getStringExtra("PLAYER_PAYLOAD")?.let { Utils.fromJsonString<PlayerPayload>(it) }
                ?.takeUnless { it.isLive }
                ?.let { vodContent = it.apply { contentId = savedInstanceState.getString("playingId", contentId) } }
            playingId = savedInstanceState.getString("playingId", "")
            playingLive = savedInstanceState.getBoolean("playingLive")
            if (vodContent != null) resumeAt = savedInstanceState.getInt("position")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("playingId", playingId)
        outState.putBoolean("playingLive", playingLive)
        outState.putInt("position", valsaFen.player.currentTime.toInt())
    }

    /** Plays the episode that follows the one that ended, from its start; the one after it is looked up. */
    private fun playEpisode(payload: PlayerPayload, next: ContentModelLegacy) {
        viewModel.stop(valsaFen.player.currentTime.toInt())
        payload.contentId = next.resourceId
        payload.uri = next.uri
        payload.title = next.title
        payload.episodeTitle = next.episodeTitle
        payload.seasonNumber = next.seasonNumber
        payload.episodeNumber = next.episodeNumber
        payload.bookmarkPosition = 0
        playingId = payload.contentId
        changeEpisodeUseCase.loadContent(next)
        viewModel.play(payload.contentId, payload.contentType, payload.buildContentTitle(), false)
    }

    /** Asks the user to rate the content that ended (like or dislike); closing it closes the player. */
    private fun showPostPlayRating(content: PlayerPayload) {
        addContentView(ComposeView(this).apply {
            setContent {
                RatingPostPlayDialog(
                    titleName = content.buildContentTitle(),
                    onClosePressed = { finish() },
                    onRatingPressed = { viewModel.rate(it, content.contentId, content.contentType) },
                    sourceData = sourceData,
                    sendAnalytics = {}
                )
            }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun contentType() = if (playingLive) ContentType.Live else ContentType.Vod

    /**
     * The source's tracks as options, with the language the profile chose for this kind of
     * content selected; the player plays (shows) the selected ones.
     */
    private fun showTracks() {
        val player = valsaFen.player
        val audio = player.audioTracks.map { it.language to it.id }
        val text = player.textTracks.map { it.language to it.id }
        setAccountParametersUseCase(Store.accountId, "", "", Store.accountJWT)
        lifecycleScope.launch {
            val audioOptions = getAudioOptionsUseCase(audio, false, contentType(), playingId).subscribeAndroid().first()
            val subtitleOptions = getSubtitleOptionsUseCase(text, contentType(), playingId).subscribeAndroid().first()
            val options = audioOptions.fold({ it }, { emptyList() }) + subtitleOptions.fold({ it }, { emptyList() })
            options.filter { it.selected }.forEach {
                enableTrack(if (it.type == LanguageOption.Type.AUDIO) player.audioTracks else player.textTracks, it)
            }
            viewModel.onTracks(options)
        }
    }

    /** Plays (shows) the option's track; the subtitles' "off" option has none, and hides them. */
    private fun enableTrack(tracks: List<Track>, option: LanguageOption) {
        val track = tracks.firstOrNull { it.id == option.id }
        if (track != null) track.isEnabled = true else tracks.forEach { it.isEnabled = false }
    }

    private fun playErrorMessage(code: Int): String = getString(
        when (code) {
            400 -> R.string.player_error_a2001
            401 -> R.string.player_error_a2002
            403 -> R.string.player_error_a2003
            465 -> R.string.player_error_a2004
            466 -> R.string.player_error_a2005
            500 -> R.string.player_error_a2006
            else -> R.string.player_error_a2000
        }
    )

    override fun onDestroy() {
        if (isFinishing) {
            val position = valsaFen.player.currentTime.toInt()
            viewModel.stop(position)
            vodContent?.let {
                WorkManager.getInstance(this).enqueue(
                    OneTimeWorkRequestBuilder<BookmarkWorker>()
                        .setInputData(workDataOf("contentId" to it.contentId, "type" to it.contentType, "mark" to position))
                        .build()
                )
            }
        }
        valsaFen.onDestroy()
        super.onDestroy()
    }
}
