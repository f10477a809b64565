/*
 * Declares the remote counterpart for audio and subtitle settings. It reads and writes languages
 * and subtitle format as flows of Either that fail with ErrorNetwork.
 */
package ar.com.valrorel.audiosubs.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlin.Pair
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IAudioAndSubRemoteRepository {
    fun getRemoteAudioAndSubtitle(): Flow<Either<Pair<String?, String?>, ErrorNetwork>>
    /**
     * Both languages are sent in one call, and closedCaption is false when callers omit it.
     */
    fun updateRemoteAudioAndSubtitleLanguage(
        audLanguage: String,
        subLanguage: String,
        closedCaption: Boolean = false
    ): Flow<Either<Unit, ErrorNetwork>>

    fun getRemoteSubtitleFormat(): Flow<Either<Pair<String?, String?>, ErrorNetwork>>
    fun updateRemoteSubtitleFormat(
        color: String,
        size: String
    ): Flow<Either<Unit, ErrorNetwork>>
}
