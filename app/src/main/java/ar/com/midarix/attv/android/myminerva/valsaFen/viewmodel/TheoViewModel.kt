package ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.models.epg.ContentChannel
import ar.com.midarix.attv.android.myminerva.repository.ContentRepository
import ar.com.midarix.attv.android.myminerva.utils.singleEventLiveData.SingleLiveEvent
import ar.com.midarix.attv.android.myminerva.valsaFen.domain.usecase.swipeChannel.SwipeChannelUseCase
import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.domain.models.UserRating
import ar.com.valrorel.core.content.domain.useCases.SetRatingUseCase
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import ar.com.valrorel.prm.domain.entity.ContentSource
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The state of one playback on the player screen: the content source that the PRM gives for the
 * content (its stream and DRM data), the concurrency check that keeps the stream within the
 * account's limit while it plays (at the start and every five minutes), the player's time and state
 * as its events report them, and the audio and subtitle tracks it offers.
 */
class TheoViewModel(
    private val getContentSourceUseCase: GetContentSourceUseCase,
    private val concurrencyCheckUseCase: ConcurrencyCheckUseCase,
    private val swipeChannelUseCase: SwipeChannelUseCase? = null,
    private val contentRepository: ContentRepository? = null,
    private val setRatingUseCase: SetRatingUseCase? = null,
) : ViewModel() {

    /** The way a swipe moves through the line-up: to the next or to the previous channel. */
    enum class SwipeDirection { NEXT, PREVIOUS }

    private val _contentSource = MutableLiveData<ContentSource>()
    /** The source to play, once the PRM gave it and the concurrency check let it start. */
    val contentSource: LiveData<ContentSource> = _contentSource

    private val _playError = SingleLiveEvent<Int>()
    /** The PRM's status when it refuses the content or the stream (465: past the account's limit). */
    val playError: LiveData<Int> = _playError

    val contentTitleText = MutableLiveData("")
    /** The overlay's binding (valsa_fen_overlay) reads these three as getIsPlaying, getIsBuffering and getIsUIRequired. */
    @get:JvmName("getIsPlaying")
    val isPlaying = MutableLiveData(false)
    @get:JvmName("getIsBuffering")
    val isBuffering = MutableLiveData(true)
    val isLiveNow = MutableLiveData(false)
    /** Seconds. */
    val currentTime = MutableLiveData(0)
    val duration = MutableLiveData(0)
    val currentTimeText = MutableLiveData(formatTime(0))
    val durationText = MutableLiveData(formatTime(0))
    /** Seconds of the live programme already aired. */
    val programLiveTime = MutableLiveData(0)
    val skipForwardEnabled = MutableLiveData(false)
    val skipBackwardEnabled = MutableLiveData(false)
    val showTrickmodes = MutableLiveData(false)
    @get:JvmName("getIsUIRequired")
    val isUIRequired = MutableLiveData(true)
    val showCastUnableTooltip = MutableLiveData(false)

    private val languageOptions = MutableLiveData<List<LanguageOption>>(emptyList())
    fun getLanguageOptionLiveData(): LiveData<List<LanguageOption>> = languageOptions

    /** Told the track the user chose, for the player to enable. */
    var onAudioChosen: (LanguageOption) -> Unit = {}
    var onSubtitleChosen: (LanguageOption) -> Unit = {}

    private var concurrencyJob: Job? = null

    /** The live channel playing (zapping moves from it) and the line-up it is in. */
    private var channelId = ""
    private var lineUp: List<ContentChannel> = emptyList()
    private val _channel = MutableLiveData<ContentChannel>()
    /** The channel a swipe moved to. */
    val channel: LiveData<ContentChannel> = _channel

    /** Asks the PRM for the content's source; a refusal is told through playError. */
    fun play(contentId: String, contentType: String, title: String, isLive: Boolean) {
        contentTitleText.value = title
        isLiveNow.value = isLive
        if (isLive) channelId = contentId
        showTrickmodes.value = !isLive
        viewModelScope.launch {
            when (val source = getContentSourceUseCase(contentId, contentType).first()) {
                is Either.Success -> startConcurrencyCheck(source.value)
                is Either.Fail -> _playError.value = source.value.statusCode.toIntOrNull() ?: 0
            }
        }
    }

    /**
     * Reports Play at once and then every five minutes while the stream lasts; the first refusal
     * stops the playback with the PRM's status.
     */
    private fun startConcurrencyCheck(source: ContentSource) {
        concurrencyJob?.cancel()
        concurrencyJob = viewModelScope.launch {
            var first = true
            while (true) {
                when (val check = concurrencyCheckUseCase(ConcurrencyEvent.Play, useSdk = true)) {
                    is Either.Success -> if (first) _contentSource.value = source
                    is Either.Fail -> {
                        isPlaying.value = false
                        _playError.value = check.value.statusCode.toIntOrNull() ?: 0
                        return@launch
                    }
                }
                first = false
                delay(CONCURRENCY_PERIOD_MS)
            }
        }
    }

    /** The playback ends: the stream is given back to the account, with where the user left. */
    fun stop(positionSeconds: Int) {
        val running = concurrencyJob ?: return
        running.cancel()
        concurrencyJob = null
        viewModelScope.launch { concurrencyCheckUseCase(ConcurrencyEvent.Stop(positionSeconds), useSdk = true) }
    }

    /**
     * Zapping: a swipe on a live channel moves to the next or previous channel of the line-up; the
     * stream playing gives its place to that channel's.
     */
    fun swipeChannel(dir: SwipeDirection) {
        val swipe = swipeChannelUseCase ?: return
        if (isLiveNow.value != true) return
        viewModelScope.launch {
            if (lineUp.isEmpty()) {
                (contentRepository?.getChannels() as? NetResult.Success)?.let { lineUp = it.data }
            }
            swipe(
                channelId, dir, lineUp,
                updateChannelImage = { _channel.value = it },
                stopPlayer = { stop(currentTime.value ?: 0) },
                updatePayload = { id, _, nowContent, _, _ -> play(id, LIVE_CHANNEL_TYPE, nowContent.title, true) }
            )
        }
    }

    private val _ratingError = MutableLiveData(false)
    /** Whether the post-play rating the user gave was refused (the dialog lets them rate again). */
    val ratingError: LiveData<Boolean> = _ratingError

    /** The post-play rating of the content that ended, sent to the content service. */
    fun rate(rating: UserRating, resourceId: String, type: String) {
        val setRating = setRatingUseCase ?: return
        viewModelScope.launch {
            _ratingError.value = setRating(rating, resourceId, type).subscribeAndroid().first() is Either.Fail
        }
    }

    fun onPlaying() {
        isPlaying.value = true
        isBuffering.value = false
    }

    fun onPaused() {
        isPlaying.value = false
    }

    fun onWaiting() {
        isBuffering.value = true
    }

    fun onTime(seconds: Double) {
        val time = seconds.toInt()
        currentTime.value = time
        currentTimeText.value = formatTime(time)
        programLiveTime.value = time
        skipBackwardEnabled.value = !(isLiveNow.value ?: false) && time > 0
        skipForwardEnabled.value = !(isLiveNow.value ?: false) && time < (duration.value ?: 0)
    }

    fun onDuration(seconds: Double) {
        val length = if (seconds.isNaN() || seconds.isInfinite()) 0 else seconds.toInt()
        duration.value = length
        durationText.value = formatTime(length)
    }

    /** The tracks the player offers; the enabled ones are the selected options. */
    fun onTracks(options: List<LanguageOption>) {
        languageOptions.value = options
    }

    fun setAudio(option: LanguageOption) {
        select(option)
        onAudioChosen(option)
    }

    fun setSubtitle(option: LanguageOption) {
        select(option)
        onSubtitleChosen(option)
    }

    private fun select(option: LanguageOption) {
        languageOptions.value.orEmpty().filter { it.type == option.type }.forEach { it.selected = it === option }
        languageOptions.value = languageOptions.value
    }

    override fun onCleared() {
        concurrencyJob?.cancel()
    }

    companion object {
        /** The concurrency check runs every five minutes while the stream plays. */
        val CONCURRENCY_PERIOD_MS = TimeUnit.MINUTES.toMillis(5)
        private const val LIVE_CHANNEL_TYPE = "TV_CHANNEL"

        fun formatTime(seconds: Int): String =
            if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
            else "%02d:%02d".format(seconds / 60, seconds % 60)
    }
}
