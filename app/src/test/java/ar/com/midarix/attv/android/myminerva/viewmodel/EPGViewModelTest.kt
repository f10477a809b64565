/*
 * Builds the guide's view model by hand over a logged-in client, an in-memory Room database and
 * minimal key and user-id repositories, loads it, and checks the line-up and the programmes it
 * shows. guide returns only after the UI state stops loading, so each test starts from loaded
 * data. The first test checks the channel ids and a programme airing now on the first channel. The
 * second reports a scroll to tomorrow evening and asks for programmes across from there. It then
 * checks the date picker's index and that channel 103 has a programme covering that moment.
 */
package ar.com.midarix.attv.android.myminerva.viewmodel

import androidx.room.Room
import ar.com.midarix.attv.android.myminerva.TestCore
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.core.CoroutinesDispatcherProvider
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentRepositoryImp
import ar.com.valrorel.cdp.domain.usecase.GetCDPKeyUseCase
import ar.com.valrorel.core.channels.data.ChannelsRepositoryImpl
import ar.com.valrorel.core.channels.domain.useCases.GetBulkChannelsContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelsUseCase
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.sdk.data.ISDKPlatformRepositoryImp
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The guide of a signed-in account: the stand-in's line-up, and each channel's programmes around a time of the day shown. */
@RunWith(RobolectricTestRunner::class)
class EPGViewModelTest : WithStandIn() {
    @Before
    fun start() {
        // Settings() in guide needs the library to have been initialised with the application
        // first.
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        TestSignIn.online()
    }

    /** The guide's view model over the account's channels, loaded. */
    private fun guide(): EPGViewModel = runBlocking {
        // The client that logs in is the same one every channel and SDK call below goes through.
        val client = TestSignIn.client(server)
        TestSignIn.login(client, server, "1155550000", "linea123")
        val common = CommonDataRepositoryImpl(Settings())
        // Only the second element of the quietLogs pair is used here.
        val log = TestCore.quietLogs().second
        val channels = ChannelsRepositoryImpl(
            TestCore.wrapped(client), SdkInterceptor(GetSdkUseCase(client), TestCore.quietLogger), common, log
        )
        // allowMainThreadQueries keeps Room from rejecting parental-control queries made on the
        // test's thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlowRoomDatabase::class.java).allowMainThreadQueries().build()
        // Parental control, channel content, dispatchers and the key use case are the four parts
        // the view model is given.
        EPGViewModel(
            ParentalControlRepository(db.parentalControlDao()),
            ContentRepositoryImp(
                GetBulkChannelsContentUseCase(channels),
                GetChannelsUseCase(channels, GetSDKPlatformUseCase(ISDKPlatformRepositoryImp())),
                GetChannelContentUseCase(channels)
            ),
            CoroutinesDispatcherProvider(Dispatchers.Main, Dispatchers.Default, Dispatchers.IO),
            GetCDPKeyUseCase(
                object : ar.com.valrorel.cdp.domain.CDPRepository {
                    override suspend fun getCDPKey() = ""
                    override suspend fun getHiredPacks() = TODO()
                    override suspend fun sendHiredPacks() = TODO()
                    override suspend fun setHiredPacks(hiredPacks: ar.com.valrorel.cdp.domain.entity.HiredPacksEntity) {}
                },
                object : ar.com.valrorel.core.network.domain.repository.UserIdRepository {
                    override suspend fun clear() {}
                    // No user id is stored for any type, and clear and set have no effect.
                    override suspend fun get(type: ar.com.valrorel.core.network.domain.entity.UserIdEntity.Type) = null
                    override suspend fun set(id: String, type: ar.com.valrorel.core.network.domain.entity.UserIdEntity.Type) {}
                },
                ar.com.valrorel.core.database.common.EnvironmentCache()
            )
        )
    }.also { guide ->
        guide.loadEPGUiState()
        // A null state counts as not loaded, since null == false is false in Kotlin.
        until { guide.epgUiStateLiveData.value?.isLoading == false }
    }

    @Test
    fun theGuideShowsTheLineUpWithTheProgrammesAiringNow() {
        val guide = guide()
        val state = guide.epgUiStateLiveData.value!!

        assertFalse(state.isError)
        // the adult channel is not in the guide
        assertEquals(listOf("101", "102", "103"), state.channels!!.map { it.id })
        val now = System.currentTimeMillis()
        // Filler entries are dropped first; by the assertion above, the first channel is 101.
        val news = state.channels!!.first().programsList.filter { !it.isFiller() }
        // Start is inclusive and end exclusive, so a programme ending exactly now does not count
        // as airing.
        assertTrue(news.any { it.startTime <= now && now < it.endTime && it.title.isNotEmpty() })
    }

    @Test
    fun choosingTomorrowLoadsTomorrowsProgrammes() {
        val guide = guide()
        // Only the day and the hour are changed, so the minutes and seconds stay as they are: at
        // 09:17:05 today this gives 20:17:05 tomorrow.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 20) }.timeInMillis
        // A day back from now; it is passed as the load's last argument.
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis

        // The scroll is reported before the load, so the label and the programmes are checked for
        // the same time.
        guide.onScrolledToTime(tomorrow)
        guide.loadProgramsHorizontally(tomorrow, 0, EPGViewModel.HorizontalScrollDirection.NoneDirection, start)
        // The wait watches only the first channel; channel 103 is checked afterwards.
        until { guide.epgUiStateLiveData.value!!.channels!!.first().programsList.any { !it.isFiller() && it.startTime <= tomorrow && tomorrow < it.endTime } }

        // The label's second element must be the index of the time range that holds tomorrow's
        // time.
        assertEquals(guide.timeRanges.getIndexByTime(tomorrow), guide.datePickerLabel.value!!.second)
        val cine = guide.epgUiStateLiveData.value!!.channels!!.first { it.id == "103" }.programsList
        // Fillers are again excluded, so a gap filler covering the time does not satisfy the
        // check.
        assertTrue(cine.any { !it.isFiller() && it.startTime <= tomorrow && tomorrow < it.endTime })
    }
}
