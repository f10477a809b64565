package ar.com.midarix.attv.android.myminerva.valsaFen

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity
import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.data.remote.LogglyService
import ar.com.valrorel.analytics.data.remote.MetricService
import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.analytics.domain.factory.LogglyFactoryImpl
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentSourceSentData
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.prm.data.PrmRepositoryImpl
import ar.com.valrorel.prm.data.PrmTokenCacheRepositoryImpl
import ar.com.valrorel.prm.data.local.PrmTokenCache
import ar.com.valrorel.prm.data.remote.api.CdnTokenService
import ar.com.valrorel.prm.data.remote.api.ConcurrencyService
import ar.com.valrorel.prm.data.remote.api.ContentSourceService
import ar.com.valrorel.prm.domain.PrmRepository
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import com.valsafen.android.api.ValsaFenView
import io.ktor.client.HttpClient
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
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import ar.com.midarix.attv.android.myminerva.valsaFen.viewmodel.TheoViewModel
import ar.com.valrorel.domain.usecase.GetContentSourceUseCase
import ar.com.valrorel.prm.domain.useCase.concurrency.ConcurrencyCheckUseCase
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.flowserver.FlowServer

/** A channel of the guide plays from the PRM's source; a second stream past the account's limit (one) shows the PRM's refusal. */
@RunWith(RobolectricTestRunner::class)
class ValsaFenActivityTest {
    private lateinit var server: FlowServer

    @Before
    fun start() {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        server = FlowServer.start(0)
        // each player screen is another device of the account
        loadKoinModules(module {
            viewModel { signedInPrm().let { TheoViewModel(GetContentSourceUseCase(it), ConcurrencyCheckUseCase(it)) } }
        })
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /** The PRM of a device signed in as the account whose limit is one stream. */
    private fun signedInPrm(): PrmRepository = runBlocking {
        val client = TestSignIn.client(server)
        TestSignIn.login(client, server, "1155550000", "linea123")
        val common = CommonDataRepositoryImpl(Settings())
        val cache = AnalyticsConfigCache()
        val queue = SendQueueLogStrategyImpl(CoroutineScope(Dispatchers.Unconfined), cache)
        val metrics = MetricRepositoryImpl(object : MetricService { override suspend fun log(flowLog: FlowLog) {} })
        val loggly = LogglyRepositoryImpl(object : LogglyService { override suspend fun log(flowLog: FlowLog) {} })
        val store = object : StoreMediator {
            override fun getAccountJWT() = ""
            override fun replaceHost(original: String, new: String) = new
            override fun getString(key: String, default: String) = default
            override fun changeBookmarkDownloadModel(contentId: String, mark: Int) {}
            override fun getStoredMultiRightVuid() = ""
            override fun getCastHostUrl() = ""
            override fun isFeatureFlagEnabled(name: String) = false
            override fun putString(key: String, value: String) {}
            override fun storeLastContentSourceData(entity: ContentSourceSentData) {}
        }
        val logger = object : LoggerInterface {
            override suspend fun sendLogs(performance: Performance, input: ApiInput, output: ApiOutput?, errors: Errors?) {}
            override fun sendFrontLog(log: FrontLog, platform: LogPlatform): Flow<Either<Boolean, ErrorNetwork>> = flow {}
        }
        val http = HttpClient()
        val base = "127.0.0.1:${server.port()}"
        PrmRepositoryImpl(
            client, ContentSourceService(http, base, store), ConcurrencyService(http, base, store),
            CdnTokenService(http, base, store), PrmTokenCacheRepositoryImpl(PrmTokenCache()),
            SdkInterceptor(GetSdkUseCase(client), logger),
            LogLogglyMetricSdkCommandImp(queue, metrics, loggly, MetricFactoryImpl(common), LogglyFactoryImpl(common), cache),
            LogLogglyMetricServiceCommandImp(queue, metrics, loggly, MetricFactoryImpl(common), LogglyFactoryImpl(common), cache)
        )
    }

    private fun channel(id: String, programme: String) =
        Intent(RuntimeEnvironment.getApplication(), ValsaFenActivity::class.java)
            .putExtra("contentId", id).putExtra("contentType", "TV_CHANNEL").putExtra("title", programme).putExtra("endTime", 0L)

    /** Runs the main looper until the condition holds (the PRM answers on other threads). */
    private fun until(condition: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000L
        while (!condition() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aChannelPlaysAndASecondStreamPastTheLimitIsRefused() {
        val tv = Robolectric.buildActivity(ValsaFenActivity::class.java, channel("101", "Noticias de la mañana")).setup().get()
        val player = tv.findViewById<ValsaFenView>(R.id.valsaFen).player
        until { !player.isPaused }

        assertTrue(player.src, player.src.endsWith("/media/live/101/manifest.mpd"))
        assertEquals("Noticias de la mañana", tv.findViewById<TextView>(R.id.txtContentTitle).text.toString())

        val phone = Robolectric.buildActivity(ValsaFenActivity::class.java, channel("102", "Fútbol de primera")).setup().get()
        until { ShadowDialog.getLatestDialog() != null }

        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(phone.getString(R.string.player_error_a2004), refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(phone.findViewById<ValsaFenView>(R.id.valsaFen).player.isPaused)
        assertFalse(player.isPaused)
    }
}
