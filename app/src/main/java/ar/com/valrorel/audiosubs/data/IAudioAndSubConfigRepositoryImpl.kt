/*
 * Keeps per-profile audio language, subtitle language and subtitle format in a local database,
 * exposing each read or write as a cold flow on the IO dispatcher that emits one success, or a
 * failure built from any thrown error. Reads check a shared update flag in the account cache: when
 * it is set they pull the remote config, store it under the current profile id and clear the flag,
 * and otherwise they use the stored row. Writes call the remote first and only then update the
 * local row, and any failure sets the flag so the next read goes back to the remote. When no
 * stored row exists, create() is collected before a default value is returned.
 */
package ar.com.valrorel.audiosubs.data

import ar.com.valrorel.audiosubs.data.local.AudioAndSubtitleAccountCache
import ar.com.valrorel.audiosubs.domain.IAudioAndSubConfigRepository
import ar.com.valrorel.audiosubs.domain.IAudioAndSubRemoteRepository
import ar.com.valrorel.audiosubs.domain.IAudioAndSubVideoAccountRepository
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.database.playback.AudioSubDatabase
import ar.com.valrorel.core.sdk.buildError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class IAudioAndSubConfigRepositoryImpl(
    private val dataBase: AudioSubDatabase,
    private val iAudioAndSubRemoteRepository: IAudioAndSubRemoteRepository,
    private val iAudioAndSubVideoAccountRepository: IAudioAndSubVideoAccountRepository,
    private val audioAndSubtitleAccountCache: AudioAndSubtitleAccountCache
) : IAudioAndSubConfigRepository {

    /**
     * Stores a row for the current profile with "es" and an empty value; the getters call this
     * when a read returns null, and the defaults they return match these values.
     */
    override fun create(): Flow<Either<Unit, ErrorNetwork>> = flow {

        val profileId = iAudioAndSubVideoAccountRepository.getAccountProfileId()

        dataBase.create(profileId, "es", "")

        emit(Either.success(Unit))

    }.catch {

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)

    /**
     * After this, getters find no rows and go through the create() path again.
     */
    override fun clear(): Flow<Either<Unit, ErrorNetwork>> = flow {

        dataBase.delete()

        emit(Either.success(Unit))

    }.catch {

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)

    override fun getAccountAudio(): Flow<Either<String, ErrorNetwork>> = flow {

        val profileId = iAudioAndSubVideoAccountRepository.getAccountProfileId()

        // Refresh the local copy from the remote config when the cache is stale
        val language = if (audioAndSubtitleAccountCache.getNeedUpdateCache()) {

            // Only the first emission is taken. The pair holds audio first and subtitle second,
            // and both are written, so a single fetch serves both getters.
            val remoteConfig = iAudioAndSubRemoteRepository.getRemoteAudioAndSubtitle().first()

            remoteConfig.fold(onSuccess = {

                dataBase.update(profileId, it.first, AUDIO)
                dataBase.update(profileId, it.second, SUB)

                audioAndSubtitleAccountCache.setNeedUpdateCache(false)

                it.first

            }, onFailure = {

                audioAndSubtitleAccountCache.setNeedUpdateCache(true)

                ""

            })

        } else ""

        // A blank value comes from a clear flag, a failed fetch or a blank remote value, and is
        // then read from the stored audio row; for example, a clear flag with "en" stored gives
        // "en", while no row creates one and gives "es".
        val lang = if (language.isBlank()) {

            dataBase.read(profileId, AUDIO)?.language ?: let {
                create().first()
                "es"
            }

        } else {

            language
        }

        emit(Either.success(lang))

    }.catch {

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)

    override fun getAccountSubtitle(): Flow<Either<String, ErrorNetwork>> = flow {

        val profileId = iAudioAndSubVideoAccountRepository.getAccountProfileId()

        // Same refresh as getAccountAudio, but it returns the subtitle half; whichever getter runs
        // first clears the flag, so the other reads from the database.
        val language = if (audioAndSubtitleAccountCache.getNeedUpdateCache()) {

            val remoteConfig = iAudioAndSubRemoteRepository.getRemoteAudioAndSubtitle().first()

            remoteConfig.fold(onSuccess = {

                dataBase.update(profileId, it.first, AUDIO)
                dataBase.update(profileId, it.second, SUB)

                audioAndSubtitleAccountCache.setNeedUpdateCache(false)

                it.second

            }, onFailure = {

                audioAndSubtitleAccountCache.setNeedUpdateCache(true)

                ""

            })
        } else ""

        val lang = if (language.isBlank()) {

            // A missing subtitle row defaults to "" rather than "es".
            dataBase.read(profileId, SUB)?.language ?: let {

                create().first()
                ""
            }

        } else {

            language
        }

        emit(Either.success(lang))

    }.catch {

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)

    override fun getAccountSubtitleFormat(): Flow<Either<Pair<String, String>, ErrorNetwork>> = flow {

        val profileId = iAudioAndSubVideoAccountRepository.getAccountProfileId()

        val format = if (audioAndSubtitleAccountCache.getNeedUpdateCache()) {

            // The remote pair is color then size, matching Pair(color, size) below, so update
            // receives it reversed to fit its size-then-color order, as in
            // updateAccountSubtitleFormat.
            val remoteFormat = iAudioAndSubRemoteRepository.getRemoteSubtitleFormat().first()

            // The flag is left set so the language getters still refresh from the remote, and a
            // fetched format is written to the stored subtitle row.
            remoteFormat.fold(onSuccess = {

                dataBase.update(profileId, dataBase.read(profileId, SUB)?.language ?: "", SUB, it.second, it.first)

                it

            },
                onFailure = {

                    Pair("", "")

                })
        } else Pair("", "")

        // Only a blank color triggers the fallback, so a blank size with a non-blank color is
        // returned as is; each null field collects create() on its own.
        val lang = if (format.first.isBlank()) {

            val subtitle = dataBase.read(profileId, SUB)

            val color = subtitle?.color ?: let {

                create().first()
                ""
            }

            val size = subtitle?.size ?: let {

                create().first()
                ""
            }

            Pair(color, size)

        } else {

            format

        }

        emit(Either.success(lang))

    }.catch {

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)


    override fun updateAccountAudioLanguage(language: String): Flow<Either<Unit, ErrorNetwork>> = flow {

        val profileId = iAudioAndSubVideoAccountRepository.getAccountProfileId()

        // The subtitle language is read because the remote update needs both languages; a missing
        // row gives "" after create().
        val subtitle = dataBase.read(profileId, SUB)?.language

        val sub = subtitle ?: let {

            create().first()
            ""
        }

        // collect {} runs the remote call and discards its values; a throw here skips the local
        // update and goes to catch.
        iAudioAndSubRemoteRepository.updateRemoteAudioAndSubtitleLanguage(language, sub).collect {}

        dataBase.update(profileId, language, AUDIO)

        emit(Either.success(Unit))

    }.catch {

        // Setting the flag makes the next getter sync from the remote instead of trusting the
        // local row.
        audioAndSubtitleAccountCache.setNeedUpdateCache(true)

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)

    override fun updateAccountSubtitleLanguage(language: String): Flow<Either<Unit, ErrorNetwork>> = flow {

        val profileId = iAudioAndSubVideoAccountRepository.getAccountProfileId()

        val audio = dataBase.read(profileId, AUDIO)?.language

        val aud = audio ?: let {

            // The "es" default matches what getAccountAudio returns for a missing row.
            create().first()
            "es"
        }

        iAudioAndSubRemoteRepository.updateRemoteAudioAndSubtitleLanguage(aud, language).collect {}

        dataBase.update(profileId, language, SUB)

        emit(Either.success(Unit))

    }.catch {

        audioAndSubtitleAccountCache.setNeedUpdateCache(true)

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)

    override fun updateAccountSubtitleFormat(color: String, size: String): Flow<Either<Unit, ErrorNetwork>> = flow {

        val profileId = iAudioAndSubVideoAccountRepository.getAccountProfileId()

        // The remote format is sent before the row is read, so it goes out even when a row must
        // still be created.
        iAudioAndSubRemoteRepository.updateRemoteSubtitleFormat(color, size).collect {}

        val subtitle = dataBase.read(profileId, SUB)?.language ?: let {

            create().first()
            ""
        }

        dataBase.update(profileId, subtitle, SUB, size, color)

        emit(Either.success(Unit))

    }.catch {

        audioAndSubtitleAccountCache.setNeedUpdateCache(true)

        emit(Either.fail(it.buildError()))

    }.flowOn(Dispatchers.IO)

    companion object {

        // Keys that tell the two rows stored for each profile apart.
        private const val AUDIO = "audio"
        private const val SUB = "sub"
    }
}
