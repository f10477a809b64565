package ar.com.valrorel.core.recordings

import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.core.bookmarks.data.remote.IBookmarkRepositoryImp
import ar.com.valrorel.core.bookmarks.domain.useCases.DeleteBookmarkUseCase
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.recordings.data.IRecordingsRepositoryImp
import ar.com.valrorel.core.recordings.domain.models.RecordingSinglePayload
import ar.com.valrorel.core.recordings.domain.models.RecordingTaskPayload
import ar.com.valrorel.core.sdk.data.models.SDKPlatform
import ar.com.valrorel.core.sdk.data.models.SdkDevice
import ar.com.valrorel.core.sdk.data.models.SdkMinervaRCInfo
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.core.sdk.domain.useCases.ISDKPlatformRepository
import ar.com.midarix.attv.android.myminerva.TestSignIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.flowserver.FlowServer

/** The core's recorder and bookmark calls through the M11 SDK against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecorderQuotaTest {
    private val server = FlowServer.start(0)
    private val logger = object : LoggerInterface {
        override suspend fun sendLogs(performance: Performance, input: ApiInput, output: ApiOutput?, errors: Errors?) {}
        override fun sendFrontLog(log: FrontLog, platform: LogPlatform): Flow<Either<Boolean, ErrorNetwork>> = flow {}
    }
    private val client = TestSignIn.client(server)
    private val m10 = GetSDKPlatformUseCase(object : ISDKPlatformRepository {
        override fun getSDKPlatform() = SDKPlatform.M10
        override fun setSDKPlatform(platform: SDKPlatform) {}
        override fun getSDKMinervaRCInfo(): SdkMinervaRCInfo? = null
        override fun setSdkMinervaRCInfo(sdkMinervaRCInfo: SdkMinervaRCInfo) {}
        override fun getSdkDevice(): SdkDevice? = null
        override fun setSdkDevice(sdkDevice: SdkDevice) {}
    })
    private val repository by lazy { IRecordingsRepositoryImp(client, logger, SdkInterceptor(GetSdkUseCase(client), logger), m10) }

    @Before
    fun settings() {
        com.russhwolf.settings.SettingsInitializer().create(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.stop()

    private suspend fun loginAs(user: String, password: String) = TestSignIn.login(client, server, user, password)

    private val late = RecordingSinglePayload(
        programId = "prog-late", title = "Tarde",
        tasks = listOf(RecordingTaskPayload(channelId = "101", duration = 1800, startDateTime = System.currentTimeMillis() + 3_600_000))
    )

    @Test
    fun aFullQuotaRefusesUntilARecordingIsDeleted() = runBlocking {
        loginAs("1155550000", "linea123")
        val quota = (repository.getQuota().first() as Either.Success).value
        assertEquals(0, quota.free)

        val refused = repository.scheduleSingleRecording(late).first()
        assertEquals("403", (refused as Either.Fail).value.statusCode)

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
        assertTrue(DeleteBookmarkUseCase(bookmarks).invoke("s20", "vod").subscribeAndroid().first() is Either.Success)
        val left = (bookmarks.getBookmarksForDelete().first() as Either.Success).value.content
        assertEquals(listOf("m103", "m102"), left.map { it.id })
    }
}
