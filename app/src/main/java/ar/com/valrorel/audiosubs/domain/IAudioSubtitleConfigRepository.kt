/*
 * Declares the account-level audio and subtitle preference calls, each returned as a Flow of
 * Either that holds a result or an ErrorNetwork. The update calls carry only Unit on their data
 * side, so stored values have to be read back through the matching getters.
 */
package ar.com.valrorel.audiosubs.domain

import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlin.Pair
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IAudioSubtitleConfigRepository {
    fun fetchAudioSubtitleConfig(classification: ContentClassification): Flow<Either<Unit, ErrorNetwork>>
    fun clear(): Flow<Either<Unit, ErrorNetwork>>
    fun create(): Flow<Either<Unit, ErrorNetwork>>
    fun updateAccountAudioLanguage(language: String): Flow<Either<Unit, ErrorNetwork>>
    fun updateAccountSubtitleLanguage(language: String): Flow<Either<Unit, ErrorNetwork>>
    fun updateAccountSubtitleFormat(color: String, size: String): Flow<Either<Unit, ErrorNetwork>>
    fun getAccountAudio(): Flow<Either<String, ErrorNetwork>>
    fun getAccountSubtitle(): Flow<Either<String, ErrorNetwork>>
    /**
     * The format comes back as a pair of Strings, matching the two strings that
     * updateAccountSubtitleFormat takes.
     */
    fun getAccountSubtitleFormat(): Flow<Either<Pair<String, String>, ErrorNetwork>>
}
