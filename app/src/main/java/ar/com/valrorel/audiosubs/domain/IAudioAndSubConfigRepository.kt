/*
 * Declares the contract for account-level audio and subtitle settings: setup and teardown, plus
 * reads and updates of languages and subtitle format. Each result is delivered as a flow of
 * Either, holding either a value or an ErrorNetwork.
 */
package ar.com.valrorel.audiosubs.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlin.Pair
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IAudioAndSubConfigRepository {
    fun create(): Flow<Either<Unit, ErrorNetwork>>

    fun updateAccountAudioLanguage(language: String): Flow<Either<Unit, ErrorNetwork>>

    fun getAccountAudio(): Flow<Either<String, ErrorNetwork>>
    /**
     * Unlike the audio reader, the subtitle language result may be null.
     */
    fun getAccountSubtitle(): Flow<Either<String?, ErrorNetwork>>
    fun getAccountSubtitleFormat(): Flow<Either<Pair<String?, String?>, ErrorNetwork>>

    fun updateAccountSubtitleLanguage(language: String): Flow<Either<Unit, ErrorNetwork>>
    fun updateAccountSubtitleFormat(color:String, size: String): Flow<Either<Unit, ErrorNetwork>>

    fun clear(): Flow<Either<Unit, ErrorNetwork>>
}
