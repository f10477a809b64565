/*
 * Builds parts of the core's logging, SDK and PRM layers with services and mediators that report
 * success and send nothing, so tests can assemble a repository by hand. quietLogs wires one queue,
 * one cache and a pair of no-op repositories into both log commands. prm signs a client in through
 * TestSignIn against the given server, then points the content source, concurrency and CDN token
 * services at that server's local port and hands them, with the quiet logs and logger, to
 * PrmRepositoryImpl.
 */
package ar.com.midarix.attv.android.myminerva

import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.data.remote.LogglyService
import ar.com.valrorel.analytics.data.remote.MetricService
import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.entity.LogData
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
import ar.com.valrorel.core.common.data.M11ClientWrapper
import ar.com.valrorel.core.common.data.model.response.InternalRequestResponse
import ar.com.valrorel.core.common.domain.IAnalyticsMediator
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.content.data.StoreMediator
import ar.com.valrorel.core.logger.data.LogLevel
import ar.com.valrorel.core.content.domain.models.contentLegacy.ContentSourceSentData
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.core.sdk.data.ISDKPlatformRepositoryImp
import ar.com.valrorel.core.sdk.domain.useCases.GetSDKPlatformUseCase
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import ar.com.valrorel.prm.data.PrmRepositoryImpl
import ar.com.valrorel.prm.data.PrmTokenCacheRepositoryImpl
import ar.com.valrorel.prm.data.local.PrmTokenCache
import ar.com.valrorel.prm.data.remote.api.CdnTokenService
import ar.com.valrorel.prm.data.remote.api.ConcurrencyService
import ar.com.valrorel.prm.data.remote.api.ContentSourceService
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import com.vallenex.m11.client.sdk.M11Client
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import stubs.flowserver.FlowServer

/** The core's parts as the program builds them, for the tests that build a repository by hand. */
object TestCore {

    /** The SDK platform of the accounts here: the program's platform repository with none set (M10). */
    val m10 = GetSDKPlatformUseCase(ISDKPlatformRepositoryImp())

    /** A log command that takes every log and sends nothing. */
    val quietLog = object : ILogCommand {
        // logLevel gives the enum's first constant; invoke reports success for any log data
        // without sending it.
        override fun logLevel() = LogLevel.values().first()
        override suspend fun invoke(logData: LogData) = true
    }

    /** The M11 client wrapped as the core wraps it, reporting its calls nowhere. */
    fun wrapped(client: M11Client) = M11ClientWrapper(client, CoroutineScope(Dispatchers.IO), object : IAnalyticsMediator {
        // addLog reports success and drops the request record.
        override suspend fun addLog(internalRequestResponse: InternalRequestResponse?) = true
    })

    /** A logger of the SDK's calls that sends nothing. */
    val quietLogger = object : LoggerInterface {
        // sendLogs ignores the performance, input, output and errors it is given.
        override suspend fun sendLogs(performance: Performance, input: ApiInput, output: ApiOutput?, errors: Errors?) {}
        // The flow completes without emitting, so a collector never sees a success or an error.
        override fun sendFrontLog(log: FrontLog, platform: LogPlatform): Flow<Either<Boolean, ErrorNetwork>> = flow {}
    }

    /** The SDK's and the services' Loggly and metric commands, sending to nowhere. */
    fun quietLogs(): Pair<LogLogglyMetricSdkCommandImp, LogLogglyMetricServiceCommandImp> {
        // The no-argument Settings() below depends on this initializer having been given the
        // application, so this call has to come first.
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        // This one cache is shared by the queue and by both commands.
        val cache = AnalyticsConfigCache()
        val common = CommonDataRepositoryImpl(Settings())
        val metrics = MetricRepositoryImpl(object : MetricService { override suspend fun log(flowLog: FlowLog) {} })
        val loggly = LogglyRepositoryImpl(object : LogglyService { override suspend fun log(flowLog: FlowLog) {} })
        // The Unconfined dispatcher runs queued work in the calling thread until its first
        // suspension.
        val queue = SendQueueLogStrategyImpl(CoroutineScope(Dispatchers.Unconfined), cache)
        // Both commands get the same queue, repositories, factories and cache, so logs from either
        // one end in the same no-op services.
        return LogLogglyMetricSdkCommandImp(queue, metrics, loggly, MetricFactoryImpl(common), LogglyFactoryImpl(common), cache) to
            LogLogglyMetricServiceCommandImp(queue, metrics, loggly, MetricFactoryImpl(common), LogglyFactoryImpl(common), cache)
    }

    /** The PRM of a device signed in (through the M11 client) as the account whose limit is one stream. */
    fun prm(server: FlowServer): PrmRepositoryImpl = runBlocking {
        // The client is signed in before any service is built, so the repository receives a client
        // that already holds a session.
        val client = TestSignIn.client(server)
        TestSignIn.login(client, server, "1155550000", "linea123")
        // Reads give empty strings or the given default, no feature flag is on, writes are
        // dropped, and replaceHost returns the new host unchanged.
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
        // One HttpClient with its default engine serves all three services.
        val http = HttpClient()
        // Host and port only, without a scheme; each service receives it as its base.
        val base = "127.0.0.1:${server.port()}"
        val (sdkLog, serviceLog) = quietLogs()
        // The repository gets the signed-in client, the three services, a fresh token cache, an
        // interceptor with the quiet logger, and the two quiet log commands.
        PrmRepositoryImpl(
            client, ContentSourceService(http, base, store), ConcurrencyService(http, base, store),
            CdnTokenService(http, base, store), PrmTokenCacheRepositoryImpl(PrmTokenCache()),
            SdkInterceptor(GetSdkUseCase(client), quietLogger), sdkLog, serviceLog
        )
    }
}
