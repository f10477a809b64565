/*
 * Checks how interceptSdkError turns a failing flow into one emission: a failed Either, paired
 * with a log that carries the same ErrorNetwork. It also checks which event the interceptor then
 * puts in its sdkState. Each test throws an error from an empty flow and collects the single pair
 * through run. It then checks the status code and the state. A 401 reply gives Logout, a 500 gives
 * Empty, and a 403 with avoidLogout gives Empty. A timeout gives SDK_TIMEOUT_ERROR, and the error
 * from a request made before initialize gives Refresh.
 */
package ar.com.valrorel.core.sdk.domain

import ar.com.midarix.attv.android.myminerva.TestCore
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork
import ar.com.valrorel.core.sdk.domain.useCases.GetSdkUseCase
import com.vallenex.m11.client.sdk.M11Client
import com.vallenex.m11.client.sdk.ResponseError
import com.vallenex.m11.client.sdk.TimeoutError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkErrorInterceptionTest {
    /**
     * Built without config options and never initialized, so the last test can get an
     * IllegalStateException out of request.
     */
    private val client = M11Client.Builder().build()

    @Before
    fun settings() {
        // JUnit builds the instance, including the fields above and below, before this runs for
        // each test.
        com.russhwolf.settings.SettingsInitializer().create(RuntimeEnvironment.getApplication())
    }

    /**
     * JUnit makes a new instance per test, so each test starts with a fresh interceptor and its
     * initial sdkState.
     */
    private val interceptor = SdkInterceptor(GetSdkUseCase(client), TestCore.quietLogger)
    private val logData = LogData(namespace = "edge", collection = "item", code = "03", stage = "02")

    /**
     * Throws on collection before emitting anything, so any pair the test sees is produced by
     * interceptSdkError.
     */
    private fun failing(error: Throwable): Flow<Pair<Either<String, ErrorNetwork>, LogData>> =
        flow { throw error }

    /**
     * The tests expect statusCode to be the status as text and message to come from body.message,
     * e.g. reply(401) gives "401" and "no".
     */
    private fun reply(status: Int) = ResponseError("refused", mapOf("status" to status, "body" to mapOf("message" to "no")))

    private fun run(error: Throwable, avoidLogout: Boolean = false): ErrorNetwork = runBlocking {
        // single fails unless exactly one pair is emitted.
        val (result, log) = failing(error).interceptSdkError(interceptor, logData, avoidLogout).single()
        // The failed result and the logged error must be the same ErrorNetwork; the !! throws if
        // the log has none.
        assertEquals(result, Either.fail(log.errorNetwork!!))
        log.errorNetwork!!
    }

    @Test
    fun anUnauthorizedReplyFailsTheCallAndLogsOut() {
        val error = run(reply(401))
        assertEquals("401", error.statusCode)
        assertEquals("no", error.message)
        assertTrue(interceptor.sdkState.value is SdkEvents.Logout)
    }

    @Test
    fun aServerErrorFailsTheCallWithoutLoggingOut() {
        assertEquals("500", run(reply(500)).statusCode)
        assertEquals(SdkEvents.Empty, interceptor.sdkState.value)
    }

    @Test
    fun avoidLogoutKeepsTheSessionOnAnUnauthorizedReply() {
        assertEquals("403", run(reply(403), avoidLogout = true).statusCode)
        assertEquals(SdkEvents.Empty, interceptor.sdkState.value)
    }

    @Test
    fun aTimeoutIs701() {
        assertEquals(SDK_TIMEOUT_ERROR, run(TimeoutError("timeout", null, null)).statusCode)
    }

    @Test
    fun aCallBeforeInitializationAsksForARefresh() = runBlocking {
        val error = try {
            // Before initialize this throws IllegalStateException. The AssertionError is not
            // caught by the handler, so the test fails if the request succeeds.
            client.request("edge", "item").await()
            throw AssertionError("request ran before initialize")
        } catch (e: IllegalStateException) {
            e
        }
        run(error)
        assertTrue(interceptor.sdkState.value is SdkEvents.Refresh)
    }
}
