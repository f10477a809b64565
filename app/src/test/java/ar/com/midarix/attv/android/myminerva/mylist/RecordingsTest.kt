package ar.com.midarix.attv.android.myminerva.mylist

import android.os.Looper
import androidx.room.Room
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel
import ar.com.midarix.attv.android.myminerva.recordings.RecordingsViewModel.RecordingsState
import ar.com.midarix.attv.android.myminerva.repository.imple.RecordingRepositoryImp
import ar.com.midarix.attv.android.myminerva.repository.retrofit.RecordingAPI
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteRecordingsUseCase.DeleteRecordingsResult
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSeasonRecordingUseCase
import ar.com.midarix.attv.android.myminerva.useCase.DeleteSingleRecordingUseCase
import ar.com.valrorel.playback.player.domain.usecase.PlayContentUseCase
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.flowserver.FlowServer

/** The recordings screen's data: the list, the full-quota notice and deleting (a season with its episodes). */
@RunWith(RobolectricTestRunner::class)
class RecordingsTest {
    private val server = FlowServer.start(0)
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlowRoomDatabase::class.java)
        .allowMainThreadQueries().build()
    private val repository = RecordingRepositoryImp(
        Retrofit.Builder().baseUrl(server.url() + "/api/").addConverterFactory(GsonConverterFactory.create()).build()
            .create(RecordingAPI::class.java),
        Dispatchers.IO
    )
    private val viewModel = RecordingsViewModel(
        repository, ParentalControlRepository(db.parentalControlDao()),
        DeleteRecordingsUseCase(repository, DeleteSingleRecordingUseCase(repository), DeleteSeasonRecordingUseCase(repository)),
        PlayContentUseCase()
    )

    @After
    fun tearDown() {
        db.close()
        stopKoin()
        server.stop()
    }

    private fun <T> await(read: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(50)
        }
        return read()!!
    }

    private fun loaded() = await { viewModel.state.value as? RecordingsState.Loaded }

    @Test
    fun aFullQuotaIsShownUntilARecordingIsDeleted() {
        server.signIn("1155550000", "linea123")
        viewModel.load()
        val full = loaded()
        assertTrue(full.quotaFull)
        assertEquals(listOf(2001L), full.recordings.map { it.recording.id })

        viewModel.delete(full.recordings, emptyList())
        assertTrue(await { viewModel.deleteResult.value } is DeleteRecordingsResult.TotalSuccess)
        val freed = loaded()
        assertFalse(freed.quotaFull)
        assertTrue(freed.recordings.isEmpty())
    }

    @Test
    fun aSeasonIsDeletedWithItsEpisodes() {
        server.signIn("ana@example.com", "flow1234")
        viewModel.load()
        val season = loaded().recordings.single { it.recording.seasonId.isNotEmpty() }
        viewModel.delete(listOf(season), emptyList())
        val result = await { viewModel.deleteResult.value } as DeleteRecordingsResult.TotalSuccess
        assertEquals(mapOf(season.recording.contentId to listOf(1002L)), result.deleteRecordingsResponse.seasonRecordingsDeleted)
        assertEquals(listOf(1001L), loaded().recordings.map { it.recording.id })
    }
}
