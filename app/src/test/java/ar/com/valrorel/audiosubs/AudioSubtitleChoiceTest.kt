/*
 * Checks that audio and subtitle languages set for one content type and category are read back for
 * that same pair, while a pair that was never set gets the defaults. The set and get use cases
 * share one classification use case, one config repository and one account repository, all built
 * over the same profile cache, so what the set use cases write is what the get use cases read. The
 * remote repository always fails, so only the on-device path through the database and the cache is
 * exercised.
 */
package ar.com.valrorel.audiosubs

import ar.com.valrorel.audiosubs.data.IAudioSubtitleClassificationRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleConfigRepositoryImpl
import ar.com.valrorel.audiosubs.data.IAudioSubtitleVideoAccountRepositoryImpl
import ar.com.valrorel.audiosubs.data.local.AudioSubtitleAccountCache
import ar.com.valrorel.audiosubs.data.remote.model.response.AudioSubtitleCustomersResponseModel
import ar.com.valrorel.audiosubs.domain.IAudioSubtitleRemoteRepository
import ar.com.valrorel.audiosubs.domain.entity.ContentClassification
import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.audiosubs.domain.usecase.GetAccountAudioUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetAccountSubtitleUseCase
import ar.com.valrorel.audiosubs.domain.usecase.GetVideoClassificationUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetAudioTrackUseCase
import ar.com.valrorel.audiosubs.domain.usecase.SetSubtitleTrackUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.database.Database
import ar.com.valrorel.core.database.DatabaseDriverFactory
import ar.com.valrorel.core.database.playback.AudioSubDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The audio and subtitle languages a user picks are kept per kind of content; others keep the defaults. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioSubtitleChoiceTest {
    /** A back end that is not reachable: the choice is kept on the device. */
    private val offline = object : IAudioSubtitleRemoteRepository {
        // Every remote call returns a one-item flow holding a failure with an empty ErrorNetwork;
        // the overrides below differ only in the success type they declare.
        private fun <T> down(): Flow<Either<T, ErrorNetwork>> = flowOf(Either.fail(ErrorNetwork()))
        override fun updateRemoteAudioAndSubtitleLanguage(audLanguage: String, subLanguage: String, closedCaption: Boolean) = down<Unit>()
        override fun updateRemoteSubtitleFormat(color: String, size: String) = down<Unit>()
        override fun getRemoteAudioAndSubtitle(contentClassification: ContentClassification) = down<Pair<String, String>>()
        override fun getRemoteSubtitleFormat() = down<Pair<String, String>>()
        override fun getRemoteAudioSubtitleAndFormat(contentClassification: ContentClassification) = down<AudioSubtitleCustomersResponseModel.Data>()
        override fun getRemoteAudioSubtitleCategory() = down<String>()
    }

    /**
     * Field initialisers run when the test instance is built, before this; Settings is initialised
     * here before any test body calls the use cases.
     */
    @Before
    fun settings() {
        com.russhwolf.settings.SettingsInitializer().create(RuntimeEnvironment.getApplication())
    }

    /**
     * One cache for profile "profile-1" is handed to the account, config and classification
     * repositories, so a write through one of them is visible to the others.
     */
    private val cache = AudioSubtitleAccountCache(profileId = "profile-1")
    private val account = IAudioSubtitleVideoAccountRepositoryImpl(cache)
    /**
     * The config repository gets a database on the Robolectric application context together with
     * the failing remote, the account repository and the shared cache.
     */
    private val config = IAudioSubtitleConfigRepositoryImpl(
        AudioSubDatabase(Database(DatabaseDriverFactory(RuntimeEnvironment.getApplication()))), offline, account, cache
    )
    private val classification = GetVideoClassificationUseCase(IAudioSubtitleClassificationRepositoryImpl(offline, cache))

    /**
     * Builds a new get use case on each call and blocks until its flow emits its first value.
     */
    private fun audio(type: ContentType, category: String) = runBlocking {
        GetAccountAudioUseCase(classification, config, account)(type, category).subscribeAndroid().first()
    }

    private fun subtitle(type: ContentType, category: String) = runBlocking {
        GetAccountSubtitleUseCase(classification, config, account)(type, category).subscribeAndroid().first()
    }

    @Test
    fun theChosenAudioAndSubtitleAreKeptForThatKindOfContent() = runBlocking {
        // Sets English audio for Vod content in "Infantil", then Portuguese subtitles for the same
        // pair; first() waits for each write's first result before the reads below.
        SetAudioTrackUseCase(classification, config, account)("en", ContentType.Vod, "Infantil").subscribeAndroid().first()
        SetSubtitleTrackUseCase(classification, config, account)("pt", ContentType.Vod, "Infantil").subscribeAndroid().first()

        assertEquals(Either.success("en"), audio(ContentType.Vod, "Infantil"))
        assertEquals(Either.success("pt"), subtitle(ContentType.Vod, "Infantil"))
        // Live "Noticias" was never set, so the defaults are expected: audio "es" and subtitles
        // "off".
        assertEquals(Either.success("es"), audio(ContentType.Live, "Noticias"))
        assertEquals(Either.success("off"), subtitle(ContentType.Live, "Noticias"))
    }
}
