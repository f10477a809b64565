package ar.com.valrorel.domain.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.usecase.GetSelectedAudioSubtitleUseCase
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.domain.IVideoTypeAndCategoryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The audio and subtitle languages to choose among the tracks offered, by the account's choice for
 * the kind (on demand or live) and category of the video playing. The account's choice is looked up
 * only when tracks are to be chosen.
 */
class GetAudioSubtitleSelectUseCase(
    private val getSelectedAudioSubtitleUseCase: Lazy<GetSelectedAudioSubtitleUseCase>,
    private val iVideoTypeAndCategoryRepository: IVideoTypeAndCategoryRepository
) {
    operator fun invoke(audioTracks: List<String>, subTracks: List<String>): Flow<Either<ErrorNetwork, Pair<String, String>>> {
        val contentType =
            if (iVideoTypeAndCategoryRepository.getVideoType().contains("vod", ignoreCase = true)) ContentType.Vod else ContentType.Live
        return getSelectedAudioSubtitleUseCase.value(
            audioTracks,
            subTracks,
            contentType,
            iVideoTypeAndCategoryRepository.getVideoCategory()
        ).subscribeAndroid().map {
            when (it) {
                is ar.com.valrorel.core.common.utils.Either.Success -> it.value.right()
                is ar.com.valrorel.core.common.utils.Either.Fail -> it.value.left()
            }
        }
    }
}
