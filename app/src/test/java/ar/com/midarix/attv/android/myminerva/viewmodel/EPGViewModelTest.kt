package ar.com.midarix.attv.android.myminerva.viewmodel

import android.os.Looper
import androidx.room.Room
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.core.CoroutinesDispatcherProvider
import ar.com.midarix.attv.android.myminerva.db.FlowRoomDatabase
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.repository.imple.ContentRepositoryImp
import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.data.remote.LogglyService
import ar.com.valrorel.analytics.data.remote.MetricService
import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.analytics.domain.factory.LogglyFactoryImpl
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl
import ar.com.valrorel.cdp.domain.usecase.GetCDPKeyUseCase
import ar.com.valrorel.core.channels.data.ChannelsRepositoryImpl
import ar.com.valrorel.core.channels.domain.useCases.GetBulkChannelsContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelContentUseCase
import ar.com.valrorel.core.channels.domain.useCases.GetChannelsUseCase
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.data.M11ClientWrapper
import ar.com.valrorel.core.common.domain.IAnalyticsMediator
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.data.ISDKPlatformRepositoryImp
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer
import java.util.Calendar

/** The guide of a signed-in account: the stand-in's line-up, and each channel's programmes around a time of the day shown. */
@RunWith(RobolectricTestRunner::class)
class EPGViewModelTest {
    private lateinit var server: FlowServer

    @Before
    fun start() {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        server = FlowServer.start(0)
        // the device is on a network with internet access
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun stop() {
        server.stop()
        org.koin.core.context.stopKoin()
    }

    private fun guide(): EPGViewModel = runBlocking {
        val client = TestSignIn.client(server)
        TestSignIn.login(client, server, "1155550000", "linea123")
        val common = CommonDataRepositoryImpl(Settings())
        val cache = AnalyticsConfigCache()
        val log = LogLogglyMetricServiceCommandImp(
            SendQueueLogStrategyImpl(CoroutineScope(Dispatchers.Unconfined), cache),
            MetricRepositoryImpl(object : MetricService { override suspend fun log(flowLog: FlowLog) {} }),
            LogglyRepositoryImpl(object : LogglyService { override suspend fun log(flowLog: FlowLog) {} }),
            MetricFactoryImpl(common), LogglyFactoryImpl(common), cache
        )
        val logger = object : LoggerInterface {
            override suspend fun sendLogs(performance: Performance, input: ApiInput, output: ApiOutput?, errors: Errors?) {}
            override fun sendFrontLog(log: FrontLog, platform: LogPlatform): Flow<Either<Boolean, ErrorNetwork>> = flow {}
        }
        val mediator = object : IAnalyticsMediator {
            override suspend fun addLog(internalRequestResponse: ar.com.valrorel.core.common.data.model.response.InternalRequestResponse?) = true
        }
        val channels = ChannelsRepositoryImpl(
            M11ClientWrapper(client, CoroutineScope(Dispatchers.IO), mediator), SdkInterceptor(GetSdkUseCase(client), logger), common, log
        )
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FlowRoomDatabase::class.java).allowMainThreadQueries().build()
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
                    override suspend fun get(type: ar.com.valrorel.core.network.domain.entity.UserIdEntity.Type) = null
                    override suspend fun set(id: String, type: ar.com.valrorel.core.network.domain.entity.UserIdEntity.Type) {}
                },
                ar.com.valrorel.core.database.common.EnvironmentCache()
            )
        )
    }

    /** Runs the main looper until the guide's state has channels (or an error). */
    private fun EPGViewModel.settle(done: (EPGViewModel.EPGUiState) -> Boolean) {
        val until = System.nanoTime() + 20_000_000_000L
        while (System.nanoTime() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = epgUiStateLiveData.value
            if (state != null && done(state)) return
            Thread.sleep(50)
        }
    }

    @Test
    fun theGuideShowsTheLineUpWithTheProgrammesAiringNow() {
        val guide = guide()
        guide.loadEPGUiState()
        guide.settle { !it.isLoading }
        val state = guide.epgUiStateLiveData.value!!

        assertFalse(state.isError)
        // the adult channel is not in the guide
        assertEquals(listOf("101", "102", "103"), state.channels!!.map { it.id })
        val now = System.currentTimeMillis()
        val news = state.channels!!.first().programsList.filter { !it.isFiller() }
        assertTrue(news.any { it.startTime <= now && now < it.endTime && it.title.isNotEmpty() })
    }

    @Test
    fun choosingTomorrowLoadsTomorrowsProgrammes() {
        val guide = guide()
        guide.loadEPGUiState()
        guide.settle { !it.isLoading }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 20) }.timeInMillis
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis

        guide.onScrolledToTime(tomorrow)
        guide.loadProgramsHorizontally(tomorrow, 0, EPGViewModel.HorizontalScrollDirection.NoneDirection, start)
        guide.settle { state -> state.channels!!.first().programsList.any { !it.isFiller() && it.startTime <= tomorrow && tomorrow < it.endTime } }

        assertEquals(guide.timeRanges.getIndexByTime(tomorrow), guide.datePickerLabel.value!!.second)
        val cine = guide.epgUiStateLiveData.value!!.channels!!.first { it.id == "103" }.programsList
        assertTrue(cine.any { !it.isFiller() && it.startTime <= tomorrow && tomorrow < it.endTime })
    }
}
