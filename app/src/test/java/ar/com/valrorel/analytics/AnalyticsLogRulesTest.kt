/*
 * Checks the logging rules of the analytics layer. It covers which SDK and HTTP calls reach the
 * metric service and the second log service at given levels, how a network error is laid out in a
 * built log, and how a failed SDK flow is both reported and turned into a Fail. It also covers how
 * backend request logs are split between two commands. Both repositories record each log into a
 * list instead of sending it, and the tests read those lists right after each call. That relies on
 * the queue running on Dispatchers.Unconfined with zero delay.
 */
package ar.com.valrorel.analytics

import ar.com.valrorel.analytics.data.LogglyRepositoryImpl
import ar.com.valrorel.analytics.data.MetricRepositoryImpl
import ar.com.valrorel.analytics.data.local.AnalyticsConfigCache
import ar.com.valrorel.analytics.data.remote.LogglyService
import ar.com.valrorel.analytics.data.remote.MetricService
import ar.com.valrorel.analytics.domain.command.ILogCommand
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricSdkCommandImp
import ar.com.valrorel.analytics.domain.command.LogMetricsHttpRequestCommandImp
import ar.com.valrorel.analytics.domain.factory.LogglyFactoryImpl
import ar.com.valrorel.analytics.domain.entity.HttpRequestLogData
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.analytics.domain.entity.LogsConfigQueueStrategy
import ar.com.valrorel.analytics.domain.entity.flowLogs.FlowLog
import ar.com.valrorel.analytics.domain.factory.MetricFactoryImpl
import ar.com.valrorel.analytics.domain.strategy.SendQueueLogStrategyImpl
import ar.com.valrorel.analytics.domain.LoggerInterface
import ar.com.valrorel.analytics.domain.entity.items.ApiInput
import ar.com.valrorel.analytics.domain.entity.items.ApiOutput
import ar.com.valrorel.analytics.domain.entity.items.Errors
import ar.com.valrorel.analytics.domain.entity.items.Performance
import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.models.FrontLog
import ar.com.valrorel.core.common.models.LogPlatform
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.sdk.domain.SdkInterceptor
import ar.com.valrorel.analytics.utils.processHttpRequestLog
import ar.com.valrorel.analytics.utils.sendBELog
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import ar.com.valrorel.core.sdk.domain.catchSDKErrorAndSendLogWithInterceptor
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.ResponseError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.datetime.Clock
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.logger.data.LogLevel
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * JUnit creates a new instance for each test, so both lists start empty in every test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsLogRulesTest {
    /**
     * Every log the metric service receives, in arrival order.
     */
    private val metrics = mutableListOf<FlowLog>()
    /**
     * Every log the second service receives; set against metrics, it shows which destination a log
     * reached.
     */
    private val loggly = mutableListOf<FlowLog>()
    /**
     * lateinit because Settings() can only be created after settings() has initialised the library
     * with the application.
     */
    private lateinit var factory: MetricFactoryImpl

    @Before
    fun settings() {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        factory = MetricFactoryImpl(CommonDataRepositoryImpl(Settings()))
    }

    /**
     * The service appends each log instead of sending it.
     */
    private val metricRepository = MetricRepositoryImpl(object : MetricService { override suspend fun log(flowLog: FlowLog) { metrics += flowLog } })
    /**
     * Same recording for the second service, into its own list.
     */
    private val logglyRepository = LogglyRepositoryImpl(object : LogglyService { override suspend fun log(flowLog: FlowLog) { loggly += flowLog } })
    /**
     * A new strategy per call, given the same cache as its command, so its queue configuration
     * applies to that command.
     */
    private fun queue(cache: AnalyticsConfigCache) = SendQueueLogStrategyImpl(CoroutineScope(Dispatchers.Unconfined), cache)

    /**
     * The HTTP request command over the shared recorders and factory; the cache sets its level
     * thresholds.
     */
    private fun command(cache: AnalyticsConfigCache) =
        LogMetricsHttpRequestCommandImp(queue(cache), metricRepository, logglyRepository, factory, cache)

    @Test
    fun anSdkCallIsLoggedAsAnErrorWhenItFailedAndNotAtAllWhenItWorkedBelowInfo() = runBlocking {
        // Metrics take only logs at ERROR or above, and a zero delay sends each log without
        // waiting.
        val cache = AnalyticsConfigCache(metricLogLevel = LogLevel.ERROR, queueStrategyConfig = LogsConfigQueueStrategy(delayTimeToSendEvents = 0))
        val send = LogLogglyMetricSdkCommandImp(
            queue(cache), metricRepository, logglyRepository, factory, LogglyFactoryImpl(CommonDataRepositoryImpl(Settings())), cache
        )
        // With no network error the call is not an error, so nothing is sent and the command
        // answers false.
        assertFalse(send(LogData(namespace = "edge", collection = "item")))
        // With a 503 it becomes an error log: it goes to both destinations and the command answers
        // true.
        assertTrue(send(LogData(namespace = "edge", collection = "item", errorNetwork = ErrorNetwork(statusCode = "503"))))
        assertEquals(1, metrics.size)
        assertEquals(1, loggly.size)
        // The encoded log carries an ERRORS section for the failed call.
        assertTrue(metrics[0].encodeToJsonElement().toString().contains("\"ERRORS\""))
    }

    @Test
    fun anHttpCallIsLoggedFromItsLevelAndLogglyOnlyGetsTheCriticalOnes() = runBlocking {
        // Thresholds: ERROR for metrics, CRITICAL for the second service.
        val send = command(
            AnalyticsConfigCache(
                metricsHttpRequestLogLevel = LogLevel.ERROR,
                logglyLogLevel = LogLevel.CRITICAL,
                queueStrategyConfig = LogsConfigQueueStrategy(delayTimeToSendEvents = 0)
            )
        )
        // A 200 is below ERROR, so nothing is sent and the command answers false.
        assertFalse(send(HttpRequestLogData(statusCode = 200)))
        assertTrue(metrics.isEmpty())

        // The test expects a 404 to rate as an error but not as critical, so only metrics records
        // it.
        assertTrue(send(HttpRequestLogData(statusCode = 404, payload = "not found")))
        assertEquals(1, metrics.size)
        assertTrue(loggly.isEmpty())
        // The status is encoded as the number 404.
        assertTrue(metrics[0].encodeToJsonElement().toString().contains("\"statusCode\":404"))

        // The test expects a 503 to rate as critical: metrics now holds two logs, the second
        // service one.
        assertTrue(send(HttpRequestLogData(statusCode = 503)))
        assertEquals(2, metrics.size)
        assertEquals(1, loggly.size)
    }

    @Test
    fun anSdkErrorIsLoggedWithTheNetworkErrorAndNoRepeatedTrace() = runBlocking {
        // The trace holds an apiInputTrace object whose url the assertions expect to see as the
        // API_INPUT url.
        val trace = buildJsonObject { put("apiInputTrace", buildJsonObject { put("url", "edge.item") }) }
        // The log is built with the factory and not sent; its log object is then read section by
        // section.
        val log = factory.getLog(
            LogData(
                namespace = "edge",
                collection = "item",
                errorNetwork = ErrorNetwork(error = "android-03-02-500-00", statusCode = "500", statusMessage = "boom", stackTrace = trace),
                error = LogData.Error(level = "HIGH", type = "CONTENT")
            )
        ).encodeToJsonElement().jsonObject["log"]!!.jsonObject
        val input = log["API_INPUT"]!!.jsonObject
        val output = log["API_OUTPUT"]!!.jsonObject
        val errors = log["ERRORS"]!!.jsonObject
        assertEquals("\"edge.item\"", input["url"].toString())
        // statusCode is unquoted, so the factory writes it as a number although ErrorNetwork holds
        // it as a string.
        assertEquals("500", output["statusCode"].toString())
        assertEquals("\"android-03-02-500-00\"", errors["errorCode"].toString())
        assertEquals("\"boom\"", errors["errorMessage"].toString())
        assertEquals("\"HIGH\"", errors["level"].toString())
        // The trace has fed API_INPUT and must not be repeated in ERRORS.
        assertNull(errors["stacktrace"])
    }

    @Test
    fun aFailedSdkCallIsLoggedWithItsCodesAndFailsTheCall() = runBlocking {
        // Records the input and errors of each report the logger receives.
        val sent = mutableListOf<Pair<ApiInput, Errors?>>()
        val logger = object : LoggerInterface {
            override suspend fun sendLogs(performance: Performance, input: ApiInput, output: ApiOutput?, errors: Errors?) {
                sent += input to errors
            }
            // sendFrontLog returns an empty flow; this test reads only sendLogs.
            override fun sendFrontLog(log: FrontLog, platform: LogPlatform): Flow<Either<Boolean, ErrorNetwork>> = flow {}
        }
        // The interceptor and the extension both get this logger, yet the test expects exactly one
        // report in sent.
        val interceptor = SdkInterceptor(GetSdkUseCase(M11Client.Builder().build()), logger)
        // The flow throws a ResponseError with status 500; the extension is expected to catch it
        // and emit a single Fail instead of rethrowing.
        val result = flow<Either<String, ErrorNetwork>> { throw ResponseError("refused", mapOf("status" to 500)) }
            .catchSDKErrorAndSendLogWithInterceptor(
                interceptor, logger, "edge", "item", mapOf("url" to "/x"), Clock.System.now(), "HIGH", "CONTENT", "03", "02"
            ).single()
        // The Fail carries the status as the string 500, taken from the error's status map.
        assertEquals("500", (result as Either.Fail).value.statusCode)
        val (input, errors) = sent.single()
        // The url is the namespace and collection joined by a dot, not the /x passed in the map.
        assertEquals("edge.item", input.url)
        // Expected suffix: the 03 and 02 passed in, the 500 status, then 00; the prefix is not
        // checked.
        assertTrue(errors!!.errorCode!!.endsWith("-03-02-500-00"))
        assertEquals("HIGH", errors.level)
        assertEquals("CONTENT", errors.type)
    }

    @Test
    fun aBackendCallsRequestLogGoesToTheRequestCommandOnlyWithinTheLevel() = runBlocking {
        val service = mutableListOf<LogData>()
        val requests = mutableListOf<LogData>()
        // Accepts every level and records each log; the command answers true because adding to a
        // list returns true.
        fun recording(into: MutableList<LogData>) = object : ILogCommand {
            override fun logLevel() = LogLevel.DEBUG
            override suspend fun invoke(logData: LogData): Boolean = into.add(logData)
        }
        // Pairs a successful result with a log carrying a module, an error message and HTTP data
        // for a POST to /otp; copy replaces only the status.
        fun call(status: Int) = Either.success("ok") to LogData(
            extraData = mapOf("module" to "loginOtp"), error = LogData.Error(message = "refused", level = "HIGH")
        ).setHttpData("https://auth.example", "/otp", "POST").also { it.httpData = it.httpData!!.copy(statusCode = status) }

        // One call with status 200 and one with 500 go through, with the threshold at ERROR.
        flowOf(call(200), call(500)).processHttpRequestLog(LogLevel.ERROR, CommonDataRepositoryImpl(Settings()))
            .sendBELog(recording(service), recording(requests)).toList()

        // Both logs reach the service command whatever their status.
        assertEquals(2, service.size)
        // Only the 500 becomes a request log, and it must be an HttpRequestLogData.
        val request = requests.single() as HttpRequestLogData
        assertEquals(500, request.statusCode)
        // The module, path and error message of the original log must all carry over to the
        // request log.
        assertEquals("loginOtp", request.module)
        assertEquals("/otp", request.httpInput!!.path)
        assertEquals("refused", request.errorData!!.errorMessage)
    }
}
