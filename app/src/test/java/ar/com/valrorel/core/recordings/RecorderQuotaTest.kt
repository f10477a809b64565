/*
 * Signs a shared client in as a given user, then drives the recordings and bookmark repositories
 * over that client. The recordings repository is built lazily from the same client, logger, SDK
 * interceptor and M10 value. The first test fills, frees and reuses a recording quota; the second
 * removes a series from continue watching and checks what is left.
 */
package ar.com.valrorel.core.recordings

import ar.com.midarix.attv.android.myminerva.TestCore
import ar.com.valrorel.core.bookmarks.data.remote.IBookmarkRepositoryImp
import ar.com.valrorel.core.bookmarks.domain.useCases.DeleteBookmarkUseCase
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.recordings.data.IRecordingsRepositoryImp
import ar.com.valrorel.core.recordings.domain.models.RecordingSinglePayload
import ar.com.valrorel.core.recordings.domain.models.RecordingTaskPayload
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.midarix.attv.android.myminerva.TestSignIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The core's recorder and bookmark calls through the M11 SDK against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecorderQuotaTest : WithStandIn() {
    private val logger = TestCore.quietLogger
    private val client = TestSignIn.client(server)
    private val m10 = TestCore.m10
    /**
     * lazy defers building until first use inside a test body, after settings() has initialised
     * Settings.
     */
    private val repository by lazy { IRecordingsRepositoryImp(client, logger, SdkInterceptor(GetSdkUseCase(client), logger), m10) }

    @Before
    fun settings() {
        com.russhwolf.settings.SettingsInitializer().create(RuntimeEnvironment.getApplication())
    }

    private suspend fun loginAs(user: String, password: String) = TestSignIn.login(client, server, user, password)

    /**
     * A single recording on channel "101" starting one hour from now, since 3,600,000 ms is one
     * hour; the time is taken when the test instance is built.
     */
    private val late = RecordingSinglePayload(
        programId = "prog-late", title = "Tarde",
        tasks = listOf(RecordingTaskPayload(channelId = "101", duration = 1800, startDateTime = System.currentTimeMillis() + 3_600_000))
    )

    @Test
    fun aFullQuotaRefusesUntilARecordingIsDeleted() = runBlocking {
        // This user's quota is expected to be full already: zero free.
        loginAs("1155550000", "linea123")
        val quota = (repository.getQuota().first() as Either.Success).value
        assertEquals(0, quota.free)

        // With no free quota the schedule comes back as a Fail with status 403, not as a thrown
        // error.
        val refused = repository.scheduleSingleRecording(late).first()
        assertEquals("403", (refused as Either.Fail).value.statusCode)

        // Deleting recording "2001" frees room, so the same payload is then accepted and becomes
        // the only schedule listed.
        assertTrue(repository.deleteRecording("2001").first() is Either.Success)
        val schedule = (repository.scheduleSingleRecording(late).first() as Either.Success).value
        val schedules = (repository.getAllSchedules().first() as Either.Success).value
        assertEquals(listOf(schedule.id), schedules.map { it.id })
    }

    /** Removing from continue watching resets the bookmark through the core: a series goes with all its episodes. */
    @Test
    fun aRemovedSeriesLeavesContinueWatching() = runBlocking {
        loginAs("ana@example.com", "flow1234")
        val bookmarks = IBookmarkRepositoryImp(client, logger, SdkInterceptor(GetSdkUseCase(client), logger), m10)
        // Series "s20" is removed with type "vod"; only the first emission is checked.
        assertTrue(DeleteBookmarkUseCase(bookmarks).invoke("s20", "vod").subscribeAndroid().first() is Either.Success)
        val left = (bookmarks.getBookmarksForDelete().first() as Either.Success).value.content
        // Afterwards only m103 and m102 are left for delete, in that order.
        assertEquals(listOf("m103", "m102"), left.map { it.id })
    }
}
