/*
 * Feeds the cast audio and subtitle dialog. getInitialData turns the receiver's tracks into
 * language options through the option use cases, always treated as live content for the given
 * channel, and publishes both kinds in one list. Choosing an option marks it selected in place. A
 * coroutine then stores the choice for the channel and, after the store's first result, hands the
 * language code to the receiver through the mediator. Until getInitialData runs, the setters store
 * choices under an empty channel id.
 */
package ar.com.valrorel.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.entity.LanguageOption
import ar.com.valrorel.audiosubs.domain.usecase.GetAudioOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetSubtitleOptionsUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAudioTrackUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleTrackUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The cast dialog's options: the receiver's tracks with the profile's choice for the channel
 * marked, as the player offers them; a choice is kept for the channel and handed to the receiver.
 */
class AudioSubtitleCastViewModel(
    private val setAudioTrackUseCase: SetAudioTrackUseCase,
    private val setSubtitleTrackUseCase: SetSubtitleTrackUseCase,
    private val getAudioOptionsUseCase: GetAudioOptionsUseCase,
    private val getSubtitleOptionsUseCase: GetSubtitleOptionsUseCase,
    private val castAudioSubMediator: CastAudioSubMediator
) : ViewModel() {

    /**
     * Holds audio options followed by subtitle options. select changes these objects' flags rather
     * than posting a new list, so observers are not notified of a selection.
     */
    val languageOptionLiveData = MutableLiveData<List<LanguageOption>>()
    private var channelId = ""

    /**
     * Each track becomes a pair of its language and its id as text; for example, id 3 becomes "3".
     */
    fun getInitialData(castMetadata: CastMetadata, channelId: String) = viewModelScope.launch {
        this@AudioSubtitleCastViewModel.channelId = channelId
        val audio = castMetadata.audioTracks.map { it.language to it.id.toString() }
        val subtitles = castMetadata.subtitleTracks.map { it.language to it.id.toString() }
        val audioOptions = getAudioOptionsUseCase(audio, false, ContentType.Live, channelId).subscribeAndroid().first()
        val subtitleOptions = getSubtitleOptionsUseCase(subtitles, ContentType.Live, channelId).subscribeAndroid().first()
        // In these results the left side holds the options and a right side contributes nothing,
        // so one kind failing still leaves the other kind shown.
        languageOptionLiveData.value = audioOptions.fold({ it }, { emptyList() }) + subtitleOptions.fold({ it }, { emptyList() })
    }

    fun setAudioTrack(option: LanguageOption) {
        select(option)
        viewModelScope.launch {
            // The receiver is told only after the store emits its first result, whatever that
            // result is.
            setAudioTrackUseCase(option.languageCode, ContentType.Live, channelId).subscribeAndroid().first()
            castAudioSubMediator.setAudioTrack(option.languageCode)
        }
    }

    fun setSubtitle(option: LanguageOption) {
        select(option)
        viewModelScope.launch {
            setSubtitleTrackUseCase(option.languageCode, ContentType.Live, channelId).subscribeAndroid().first()
            castAudioSubMediator.setSubtitle(option.languageCode)
        }
    }

    /** Marks the option among those of its kind, in place: the dialog's list rebinds the others. */
    private fun select(option: LanguageOption) {
        languageOptionLiveData.value.orEmpty().filter { it.type == option.type }.forEach { it.selected = it === option }
    }
}
