/*
 * Works out which audio and subtitle track to select for a piece of content. It first records the
 * content type and category through the video-account repository. On each successful result, it
 * reads the account's stored audio and subtitle preferences from the config repository and matches
 * them against the given track lists. Failures and selections travel as Either values inside a
 * FlowWrapper tied to an IO scope.
 */
package ar.com.valrorel.audiosubs.domain.usecase

import ar.com.valrorel.audiosubs.domain.IAudioAndSubConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioAndSubVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.FlowWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class GetSelectedAudioSubUseCase(
    private val iAudioAndSubConfigRepository: IAudioAndSubConfigRepository,
    private val iAudioAndSubVideoAccountRepository: IAudioAndSubVideoAccountRepository,
) {

    operator fun invoke(
        audioTracks: List<String> = listOf(),
        subTracks: List<String> = listOf(),
        contentType: ContentType,
        category: String,
    ): FlowWrapper<Either<Pair<String, String>, ErrorNetwork>> {
        // Each call creates its own scope on the IO dispatcher and hands it to the returned
        // FlowWrapper along with the flow.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val videoTypeFlow =
            iAudioAndSubVideoAccountRepository.setVideTypeAndCategory(contentType, category)

        val selectedFlow = flow {
            // Every emission from the video-type flow produces at most one output, and a failure
            // is passed on unchanged.
            videoTypeFlow.collect { eitherSetVideoType ->
                when (eitherSetVideoType) {
                    is Either.Fail -> {
                        emit(eitherSetVideoType)
                    }

                    is Either.Success -> {
                        // Only the current stored preference is taken with first(), so later
                        // preference changes do not start a new selection.
                        val audioDb = iAudioAndSubConfigRepository.getAccountAudio().first()
                        val selectedAudio = Either.carryOn(audioDb) { audio ->
                            val subDb =
                                iAudioAndSubConfigRepository.getAccountSubtitle().first()
                            val selectedSub = Either.carryOn(subDb) { sub ->
                                Either.success<Pair<String, String>>(
                                    Pair(
                                        selectOption(
                                            audioTracks,
                                            audio,
                                            "es",
                                        ),
                                        selectOption(
                                            subTracks,
                                            sub.orEmpty(),
                                            "",
                                        ),
                                    ),
                                )
                            }
                            return@carryOn selectedSub
                        }
                       // When carryOn yields null, nothing is emitted for this video-type result.
                       selectedAudio?.let { emit(it) }
                    }
                }
            }
        }
        return FlowWrapper(scope, selectedFlow)
    }

    // Picks the stored option if available, then the fallback, then the first track.
    private fun selectOption(track: List<String>, selected: String, fallback: String): String {
        // Example: tracks ["en","es"], stored "fr", fallback "es" gives "es". Stored "fr" with an
        // empty track list gives "".
        return when {
            track.contains(selected) -> selected
            track.contains(fallback) -> fallback
            else -> {
                track.firstOrNull() ?: ""
            }
        }
    }
}
