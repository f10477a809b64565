/*
 * Builds the audio and subtitle track lists for a cast dialog, asks a use case which languages are
 * currently chosen, and signals through initialData once the flagged metadata is ready.
 * getInitialData has to finish before setAudioTrack or setSubtitle runs, because both read and
 * replace the lateinit data. A caller sets audioLangSelected or subtitlesLangSelected first and
 * then calls the matching setter. The setter saves the choice through its use case, passes it to
 * the mediator and rebuilds data with the new selection flags.
 */
package ar.com.valrorel.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.usecase.GetSelectedAudioSubtitleUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAudioTrackUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleTrackUseCase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class AudioAndSubtitlesCastViewModel (
    private val setAudioTrackUseCase: SetAudioTrackUseCase,
    private val setSubsTrackUseCase: SetSubtitleTrackUseCase,
    private val getSelectedAudioSubUseCase: GetSelectedAudioSubtitleUseCase,
    private val castAudioSubMediator: CastAudioSubMediator
) : ViewModel() {

    /**
     * Carries no payload; observers react to the emission and then read data.
     */
    val initialData = MutableLiveData<Unit>()

    internal var audioLangSelected = ""
    internal var subtitlesLangSelected = ""

    /**
     * Assigned only inside coroutines, so reading it before getInitialData completes throws.
     */
    lateinit var data: CastMetadata

    fun getInitialData(castMetadataModel: CastMetadata, disabledSubtitleName: String) = viewModelScope.launch {
        var initialCastMetadata = castMetadataModel

        // Entry shown first in the list that stands for "subtitles off"
        val subTrackDisabled = CastMediaTrack(0L, "", "", "", 1, disabledSubtitleName)

        val listSubtitlesTracks: MutableList<CastMediaTrack> = initialCastMetadata.subtitleTracks.toMutableList()

        // Putting the "off" entry at index 0 moves every real subtitle down one row, so subtitle
        // positions in the dialog are one more than in the incoming list.
        listSubtitlesTracks.add(0, subTrackDisabled)

        initialCastMetadata = initialCastMetadata.copy(subtitleTracks = listSubtitlesTracks)

        // Only the first emission is read, and fold turns either outcome into an (audio language,
        // subtitle language) pair.
        val resultAudioAndSubsLanguagesSelected = getSelectedAudioSubUseCase(
            audioTracks = initialCastMetadata.audioTracks.map { it.language },
            subTracks = initialCastMetadata.subtitleTracks.toMutableList()
                .map { it.language },
            contentType = ContentType.Live,
            category = "cine"
        ).subscribeAndroid().first().fold(
            { it },
            { Pair("", "") }
        )


        // A track is flagged when its language equals the chosen one. Audio is compared with the
        // pair's first value and subtitles with its second, so several tracks sharing a language
        // would all be flagged.
        data = CastMetadata(
            audioTracks = initialCastMetadata.audioTracks.map {audio ->
                audio.copy(isSelected = audio.language == resultAudioAndSubsLanguagesSelected.first)
            },
            subtitleTracks = initialCastMetadata.subtitleTracks.toMutableList().map {sub ->
                sub.copy(isSelected = sub.language == resultAudioAndSubsLanguagesSelected.second)
            }
        )

        audioLangSelected = resultAudioAndSubsLanguagesSelected.first
        subtitlesLangSelected = resultAudioAndSubsLanguagesSelected.second

        // The value is set directly, which relies on viewModelScope running on the main
        // dispatcher.
        initialData.value = Unit
    }

    fun setAudioTrack() {
        viewModelScope.launch {
            // collect() waits for the flow to finish, so the choice is saved before the mediator
            // is told.
            setAudioTrackUseCase(
                lang = audioLangSelected,
                contentType = ContentType.Live,
                category = "cine"
            ).subscribeAndroid().collect()

            castAudioSubMediator.setAudioTrack(audioLangSelected)

            // Only the audio flags are recomputed; the subtitle list is carried over as it is.
            data = CastMetadata(
                audioTracks = data.audioTracks.map {
                    it.copy(isSelected = it.language == audioLangSelected)
                },
                subtitleTracks = data.subtitleTracks
            )
        }
    }

    fun setSubtitle() {
        viewModelScope.launch {
            setSubsTrackUseCase(
                lang = subtitlesLangSelected,
                contentType = ContentType.Live,
                category = "cine"
            ).subscribeAndroid().collect()

            castAudioSubMediator.setSubtitle(subtitlesLangSelected)

            // Mirrors setAudioTrack: subtitle flags are recomputed and the audio tracks are kept.
            data = CastMetadata(
                audioTracks = data.audioTracks,
                subtitleTracks = data.subtitleTracks.map {
                    it.copy(isSelected = it.language == subtitlesLangSelected)
                }
            )
        }
    }

}
