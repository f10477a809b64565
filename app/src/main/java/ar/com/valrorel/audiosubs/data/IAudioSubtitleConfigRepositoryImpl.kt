/*
 * Keeps one profile's audio language, subtitle language and subtitle format in a local database
 * and keeps them in step with a remote service. Rows are keyed by profile id, a kind ("audio" or
 * "sub"), and the content type and category as text. The shared cache supplies that classification
 * and a needUpdateCache flag. Failed fetches and updates set the flag; the getters then refetch
 * from remote before reading locally. Most methods return a cold Flow that runs on IO and turns
 * any exception into an Either fail through buildErrorNetwork.
 */
package ar.com.valrorel.audiosubs.data

import ar.com.valrorel.audiosubs.data.local.AudioSubtitleAccountCache
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleRemoteRepository
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleVideoAccountRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.common.utils.buildErrorNetwork
import ar.com.valrorel.core.database.playback.AudioSubDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform

/**
 * Reads the profile id from the account repository on every call, so each read and write targets
 * whichever profile is current at that moment.
 */
class IAudioSubtitleConfigRepositoryImpl(
    private val dataBase: AudioSubDatabase,
    private val iAudioSubtitleRemoteRepository: IAudioSubtitleRemoteRepository,
    private val iAudioSubtitleVideoAccountRepository: IAudioSubtitleVideoAccountRepository,
    private val audioSubtitleAccountCache: AudioSubtitleAccountCache
) : IAudioSubtitleConfigRepository {

    /**
     * Asks the database to create the profile's entries with "es" for audio and "off" for
     * subtitles; the lookups below fall back to this when no row is found.
     */
    override fun create(): Flow<Either<Unit, ErrorNetwork>> = flow<Either<Unit, ErrorNetwork>> {
        val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
        dataBase.create(accountProfileId, "es", "off")
        emit(Either.success(Unit))
    }.catch {
        emit(Either.fail(it.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    /**
     * Calls delete() with no profile or key, so what is removed is decided by the database alone.
     */
    override fun clear(): Flow<Either<Unit, ErrorNetwork>> = flow<Either<Unit, ErrorNetwork>> {
        dataBase.delete()
        emit(Either.success(Unit))
    }.catch {
        emit(Either.fail(it.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    /**
     * On success both rows are rewritten from the remote answer and the stale flag is cleared. On
     * failure the flag is set so the next getter fetches again. A null remote language is stored
     * as the default, and a null size or color as the text "null" through toString().
     */
    override fun fetchAudioSubtitleConfig(classification: ContentClassification): Flow<Either<Unit, ErrorNetwork>> {
        // This flow has no catch or flowOn, so a database exception here reaches the collector;
        // the getters that collect it wrap it in their own catch.
        return iAudioSubtitleRemoteRepository.getRemoteAudioSubtitleAndFormat(classification).transform {
            if (it is Either.Success) {
                val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
                val playbackPreferences = it.value.playbackPreferences
                dataBase.update(
                    accountProfileId,
                    playbackPreferences?.audio?.toString() ?: "es",
                    "audio",
                    classification.type.toString(),
                    classification.category.toString()
                )
                val subtitleFormat = it.value.subtitleFormat
                dataBase.update(
                    accountProfileId,
                    playbackPreferences?.language?.toString() ?: "off",
                    "sub",
                    classification.type.toString(),
                    classification.category.toString(),
                    subtitleFormat?.size.toString(),
                    subtitleFormat?.color.toString()
                )
                audioSubtitleAccountCache.needUpdateCache = false
                emit(Either.success(Unit))
            } else if (it is Either.Fail) {
                // The Fail is forwarded unchanged after the flag is set, so the getters refetch on
                // their next call.
                audioSubtitleAccountCache.needUpdateCache = true
                emit(it)
            }
        }
    }

    override fun getAccountAudio(): Flow<Either<String, ErrorNetwork>> = flow<Either<String, ErrorNetwork>> {
        // The fetch result is thrown away; only its side effects matter, namely the rewritten rows
        // and the flag. With no classification in the cache the flag stays set.
        if (audioSubtitleAccountCache.needUpdateCache) {
            audioSubtitleAccountCache.contentClassification?.let {
                fetchAudioSubtitleConfig(it).collect()
            }
        }
        // With no classification the flow completes without emitting anything, so a collector
        // waiting for a value gets none.
        val contentClassification = audioSubtitleAccountCache.contentClassification ?: return@flow
        val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
        val audioValue =
            dataBase.read(
                accountProfileId,
                "audio",
                contentClassification.type.toString(),
                contentClassification.category.toString()
            )?.language ?: run {
                // A missing row creates the defaults and returns "es" without reading again.
                // firstOrNull only takes create's first emission, and a failure there arrives as a
                // Fail value, not an exception, so it is ignored.
                create().firstOrNull()
                "es"
            }
        emit(Either.success(audioValue))
    }.catch {
        emit(Either.fail(it.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    override fun getAccountSubtitle(): Flow<Either<String, ErrorNetwork>> = flow<Either<String, ErrorNetwork>> {
        if (audioSubtitleAccountCache.needUpdateCache) {
            audioSubtitleAccountCache.contentClassification?.let {
                fetchAudioSubtitleConfig(it).collect()
            }
        }
        val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
        // Same refetch and fallback as getAccountAudio, but the profile id is read before the
        // classification check, and a missing row yields "off".
        val contentClassification = audioSubtitleAccountCache.contentClassification ?: return@flow
        val subtitleValue =
            dataBase.read(
                accountProfileId,
                "sub",
                contentClassification.type.toString(),
                contentClassification.category.toString()
            )?.language ?: run {
                create().firstOrNull()
                "off"
            }
        emit(Either.success(subtitleValue))
    }.catch {
        emit(Either.fail(it.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    override fun getAccountSubtitleFormat(): Flow<Either<Pair<String, String>, ErrorNetwork>> = flow<Either<Pair<String, String>, ErrorNetwork>> {
        val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
        // The pair is (color, size), and a blank color marks that nothing was taken from remote.
        var subtitlePair = Pair("", "")
        if (audioSubtitleAccountCache.needUpdateCache) {
            // A remote success clears the flag and uses its pair. A Fail, or no emission at all,
            // gives ("whiteWithoutBackground", "medium") and leaves the flag set. That default is
            // not stored, and because its color is not blank the local read below is skipped.
            subtitlePair = iAudioSubtitleRemoteRepository.getRemoteSubtitleFormat().firstOrNull()?.fold({
                audioSubtitleAccountCache.needUpdateCache = false
                it
            }, {
                Pair("whiteWithoutBackground", "medium")
            }) ?: Pair("whiteWithoutBackground", "medium")
            // A remote format that cleared the flag is stored so later local reads match it.
            if (!audioSubtitleAccountCache.needUpdateCache) {
                storeSubtitleFormat(accountProfileId, color = subtitlePair.first, size = subtitlePair.second)
            }
        }
        // No remote format was taken: use the locally stored one
        if (subtitlePair.first.isBlank()) {
            var subtitleColor = ""
            var subtitleSize = ""
            // If the classification is null its type and category become the text "null". If no
            // row matches, the result stays ("", "").
            dataBase.read(
                accountProfileId,
                "sub",
                audioSubtitleAccountCache.contentClassification?.type.toString(),
                audioSubtitleAccountCache.contentClassification?.category.toString()
            )?.let {
                // The "null" text check catches rows that fetchAudioSubtitleConfig wrote from a
                // null color or size through toString(). For example, a stored color of "null"
                // becomes "whiteWithoutBackground".
                subtitleColor =
                    if (it.color.isNullOrBlank() || it.color == "null") "whiteWithoutBackground" else it.color
                subtitleSize = if (it.size.isNullOrBlank() || it.size == "null") "medium" else it.size
            }
            subtitlePair = Pair(subtitleColor, subtitleSize)
        }
        emit(Either.success(subtitlePair))
    }.catch {
        emit(Either.fail(it.buildErrorNetwork()))
    }.flowOn(Dispatchers.IO)

    override fun updateAccountAudioLanguage(language: String): Flow<Either<Unit, ErrorNetwork>> =
        flow<Either<Unit, ErrorNetwork>> {
            val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
            // The remote update takes both languages, so the current subtitle language is read
            // first, falling back to "off" after create().
            val subtitle = dataBase.read(
                accountProfileId,
                "sub",
                audioSubtitleAccountCache.contentClassification?.type.toString(),
                audioSubtitleAccountCache.contentClassification?.category.toString()
            )?.language ?: run {
                create().firstOrNull()
                "off"
            }
            // The remote call comes before the local write, so an exception here leaves the local
            // audio row unchanged and the catch sets the flag. A failure that the remote flow
            // emits as a value does not stop the local write.
            iAudioSubtitleRemoteRepository.updateRemoteAudioAndSubtitleLanguage(
                language,
                subtitle
            ).collect()
            dataBase.update(
                accountProfileId,
                language,
                "audio",
                audioSubtitleAccountCache.contentClassification?.type.toString(),
                audioSubtitleAccountCache.contentClassification?.category.toString()
            )
            emit(Either.success(Unit))
        }.catch {
            audioSubtitleAccountCache.needUpdateCache = true
            emit(Either.fail(it.buildErrorNetwork()))
        }.flowOn(Dispatchers.IO)

    override fun updateAccountSubtitleLanguage(language: String): Flow<Either<Unit, ErrorNetwork>> =
        flow<Either<Unit, ErrorNetwork>> {
            val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
            // Reads the stored audio language so it can be sent along with the new subtitle
            // language, falling back to "es".
            val audio =
                dataBase.read(
                    accountProfileId,
                    "audio",
                    audioSubtitleAccountCache.contentClassification?.type.toString(),
                    audioSubtitleAccountCache.contentClassification?.category.toString()
                )?.language ?: run {
                    create().firstOrNull()
                    "es"
                }
            iAudioSubtitleRemoteRepository.updateRemoteAudioAndSubtitleLanguage(
                audio,
                language.ifEmpty { "off" }
            ).collect()
            dataBase.update(
                accountProfileId,
                language.ifEmpty { "off" },
                "sub",
                audioSubtitleAccountCache.contentClassification?.type.toString(),
                audioSubtitleAccountCache.contentClassification?.category.toString()
            )
            emit(Either.success(Unit))
        }.catch {
            audioSubtitleAccountCache.needUpdateCache = true
            emit(Either.fail(it.buildErrorNetwork()))
        }.flowOn(Dispatchers.IO)

    override fun updateAccountSubtitleFormat(
        color: String,
        size: String
    ): Flow<Either<Unit, ErrorNetwork>> =
        flow<Either<Unit, ErrorNetwork>> {
            val accountProfileId = iAudioSubtitleVideoAccountRepository.getAccountProfileId()
            // Remote first, then local, so a thrown remote error skips storeSubtitleFormat.
            iAudioSubtitleRemoteRepository.updateRemoteSubtitleFormat(
                color,
                size
            ).collect()
            storeSubtitleFormat(accountProfileId, color, size)
            emit(Either.success(Unit))
        }.catch {
            // Any exception from the remote call or the local write sets the flag, so the next
            // getter refetches from remote.
            audioSubtitleAccountCache.needUpdateCache = true
            emit(Either.fail(it.buildErrorNetwork()))
        }.flowOn(Dispatchers.IO)

    /**
     * Stores a subtitle color and size. The stored subtitle language is read back so only size and
     * color change and the language is kept.
     */
    private suspend fun storeSubtitleFormat(accountProfileId: String, color: String, size: String) {
        // A missing row triggers create() and keeps "off" as the language written back.
        val subtitleValue =
            dataBase.read(
                accountProfileId,
                "sub",
                audioSubtitleAccountCache.contentClassification?.type.toString(),
                audioSubtitleAccountCache.contentClassification?.category.toString()
            )?.language?:run {
                create().firstOrNull()
                "off"
            }
        // The arguments go size then color, the opposite of this method's parameter order,
        // matching the update in fetchAudioSubtitleConfig.
        dataBase.update(
            accountProfileId,
            subtitleValue,
            "sub",
            audioSubtitleAccountCache.contentClassification?.type.toString(),
            audioSubtitleAccountCache.contentClassification?.category.toString(),
            size,
            color
        )
    }
}
