package ar.com.valrorel.prm.data

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.data.remote.LogglyService
import ar.com.valrorel.analytics.data.remote.MetricService
import ar.com.valrorel.analytics.domain.factory.LogglyFactoryImpl
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.ErrorNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentSourceSentData
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.prm.data.local.PrmTokenCache
import ar.com.valrorel.prm.data.remote.api.CdnTokenService
import ar.com.valrorel.prm.data.remote.api.ConcurrencyService
import ar.com.valrorel.prm.data.remote.api.ContentSourceService
import ar.com.valrorel.prm.domain.entity.ConcurrencyEvent
import ar.com.valrorel.prm.domain.entity.ContentSource
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.first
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

/** Content source and concurrency check of two devices of one account (limit 1) against the stand-in PRM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrmConcurrencyTest {
    private lateinit var server: FlowServer

    @Before
    fun start() {
        com.russhwolf.settings.SettingsInitializer().create(RuntimeEnvironment.getApplication())
        server = FlowServer.start(0)
    }

    @After
    fun stop() = server.stop()

    /** The analytics commands as the program builds them, sending to nowhere. */
    private fun analytics(): Pair<LogLogglyMetricSdkCommandImp, LogLogglyMetricServiceCommandImp> {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        val cache = AnalyticsConfigCache()
        val common = CommonDataRepositoryImpl(Settings())
        val metrics = MetricRepositoryImpl(object : MetricService { override suspend fun log(flowLog: FlowLog) {} })
        val loggly = LogglyRepositoryImpl(object : LogglyService { override suspend fun log(flowLog: FlowLog) {} })
        val queue = SendQueueLogStrategyImpl(CoroutineScope(Dispatchers.Unconfined), cache)
        return LogLogglyMetricSdkCommandImp(queue, metrics, loggly, MetricFactoryImpl(common), LogglyFactoryImpl(common), cache) to
            LogLogglyMetricServiceCommandImp(queue, metrics, loggly, MetricFactoryImpl(common), LogglyFactoryImpl(common), cache)
    }

    private fun device(): PrmRepositoryImpl = runBlocking {
        val base = "127.0.0.1:${server.port()}"
        val client = TestSignIn.client(server)
        // The account whose limit is one stream.
        TestSignIn.login(client, server, "1155550000", "linea123")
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
        val http = HttpClient()
        val logger = object : LoggerInterface {
            override suspend fun sendLogs(performance: Performance, input: ApiInput, output: ApiOutput?, errors: Errors?) {}
            override fun sendFrontLog(log: FrontLog, platform: LogPlatform): Flow<Either<Boolean, ErrorNetwork>> = flow {}
        }
        PrmRepositoryImpl(
            client, ContentSourceService(http, base, store), ConcurrencyService(http, base, store),
            CdnTokenService(http, base, store), PrmTokenCacheRepositoryImpl(PrmTokenCache()),
            SdkInterceptor(GetSdkUseCase(client), logger),
            analytics().first, analytics().second
        )
    }

    private fun PrmRepositoryImpl.play(channel: String) = runBlocking {
        val source = getContentSource("TV_CHANNEL", channel, useSdk = true).first()
        assertTrue(source is Either.Success)
        val url = ((source as Either.Success<ContentSource>).value).contentUrl
        assertTrue(url, url.endsWith("/media/live/$channel/manifest.mpd"))
        setConcurrencyCheck(ConcurrencyEvent.Play, useSdk = true).first()
    }

    @Test
    fun aSecondStreamPastTheAccountsLimitIsRefusedUntilTheFirstStops() = runBlocking {
        val tv = device()
        val phone = device()

        assertTrue(tv.play("101") is Either.Success)
        val refused = phone.play("102")
        assertEquals("465", (refused as Either.Fail).value.statusCode)

        assertTrue(tv.setConcurrencyCheck(ConcurrencyEvent.Stop(0), useSdk = true).first() is Either.Success)
        assertTrue(phone.play("102") is Either.Success)
    }
}
