package ar.com.valrorel.audiosubs.domain

import ar.com.valrorel.audiosubs.domain.entity.VideoTypeCategory
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlin.Unit

import kotlinx.coroutines.flow.Flow

/**
 * loadAudioSubtitleCategories returns only Unit on its data side, so any loaded data has to be
 * read through getAudioSubtitleCategories.
 */
interface IAudioSubtitleClassificationRepository {

    fun loadAudioSubtitleCategories(): Flow<Either<Unit, ErrorNetwork>>

    fun getAudioSubtitleCategories(): VideoTypeCategory
}
