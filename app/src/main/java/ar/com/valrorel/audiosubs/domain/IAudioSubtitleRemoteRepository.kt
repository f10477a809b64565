/*
 * Declares the remote side of audio and subtitle settings: pushing languages and subtitle format,
 * and reading them back per ContentClassification. Every call returns a Flow of Either with an
 * ErrorNetwork on the failure side.
 */
package ar.com.valrorel.audiosubs.domain

import ar.com.valrorel.audiosubs.data.remote.model.response.AudioSubtitleCustomersResponseModel
import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlin.Pair
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IAudioSubtitleRemoteRepository {
    /**
     * closedCaption defaults to false, so callers that leave it out pass false.
     */
    fun updateRemoteAudioAndSubtitleLanguage(audLanguage: String, subLanguage: String, closedCaption: Boolean = false): Flow<Either<Unit, ErrorNetwork>>
    fun updateRemoteSubtitleFormat(color: String, size: String): Flow<Either<Unit, ErrorNetwork>>
    fun getRemoteAudioAndSubtitle(contentClassification: ContentClassification): Flow<Either<Pair<String, String>, ErrorNetwork>>
    fun getRemoteSubtitleFormat(): Flow<Either<Pair<String, String>, ErrorNetwork>>
    /**
     * Returns the data layer's response Data model rather than a pair, so this domain contract
     * depends on that remote response type.
     */
    fun getRemoteAudioSubtitleAndFormat(contentClassification: ContentClassification): Flow<Either<AudioSubtitleCustomersResponseModel.Data, ErrorNetwork>>
    fun getRemoteAudioSubtitleCategory(): Flow<Either<String, ErrorNetwork>>

}
