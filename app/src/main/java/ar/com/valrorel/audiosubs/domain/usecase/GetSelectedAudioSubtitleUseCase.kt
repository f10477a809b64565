/*
 * Resolves which audio and subtitle track to select for a video. The content type and category are
 * classified and stored through the video-account repository. For each success that storing
 * reports, the account's preferred audio and subtitle are read and each is matched against the
 * available track lists. The resulting pair, or the failure, is emitted through a FlowWrapper
 * bound to an IO scope created for each call.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioSubtitleConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.Either.Companion.carryOn
import ar.com.valrorel.core.common.utils.Either.Companion.success
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetSelectedAudioSubtitleUseCase(
    private val getVideoClassificationUseCase: GetVideoClassificationUseCase,
    private val iAudioSubtitleConfigRepository: IAudioSubtitleConfigRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository
) {

    operator fun invoke(
        audioTracks: List<String> = emptyList(),
        subTracks: List<String> = emptyList(),
        contentType: ContentType, category: String
    ): FlowWrapper<Either<Pair<String, String>, ErrorNetwork>> {
        // SupervisorJob keeps one failing child coroutine from cancelling the others in this
        // per-call scope.
        val supervisor = SupervisorJob()
        val scope = CoroutineScope(supervisor + Dispatchers.IO)
        // The repository call runs as soon as invoke runs; only collecting its result waits until
        // the wrapped flow is collected.
        val setVideoAccount =
            iAudioSubtitleVideoAccountRepository.setVideoTypeAndCategory(
                getVideoClassificationUseCase(contentType, category)
            )
        return FlowWrapper(scope, flow {
            setVideoAccount.collect {
                when (it) {
                    is Either.Fail -> {
                        // A failure from storing the classification is passed on unchanged, and no
                        // preferences are read for it.
                        emit(it)
                    }

                    is Either.Success -> {
                        // Only the first value of each preference flow is taken. If either flow
                        // ends empty, audio stays null and nothing is emitted for this success.
                        val audio = iAudioSubtitleConfigRepository.getAccountAudio()
                            .firstOrNull()?.carryOn { accountAudio ->
                                iAudioSubtitleConfigRepository.getAccountSubtitle().firstOrNull()
                                    ?.carryOn {
                                        // Audio falls back to "es" and subtitles to "off" when the
                                        // account preference is not among the tracks.
                                        success(
                                            Pair(
                                                selectOption(audioTracks, accountAudio, "es"),
                                                selectOption(subTracks, it, "off")
                                            )
                                        )
                                    }
                            }
                        audio?.let { emit(it) }
                    }
                }
            }
        })
    }

    // Picks the selected track if available, otherwise the fallback, otherwise the first track.
    private fun selectOption(track: List<String>, selected: String, fallback: String) = when {
        // A lone "und" track gives the fallback. For example, ["en","pt"] with preference "fr" and
        // fallback "es" yields "en", and an empty list yields "off".
        track.size == 1 && track.contains("und") -> fallback
        track.contains(selected) -> selected
        track.contains(fallback) -> fallback
        else -> track.firstOrNull()?: "off"
    }
}
