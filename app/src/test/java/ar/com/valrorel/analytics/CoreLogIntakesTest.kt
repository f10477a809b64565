package ar.com.valrorel.analytics

import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.valrorel.analytics.domain.command.LogLogglyMetricServiceCommandImp
import ar.com.valrorel.analytics.domain.entity.LogData
import ar.com.valrorel.core.common.utils.ErrorNetwork

import ar.com.valrorel.core.common.data.CommonDataRepositoryImpl
import ar.com.valrorel.core.common.domain.ICommonDataRepository

import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import stubs.flowserver.AnalyticsHandler

/** The core's logs of a failed backend call reach the metrics and Loggly intakes on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoreLogIntakesTest : WithStandIn() {
    @Test
    fun aServerErrorIsLoggedToMetricsAndLoggly() = runBlocking {
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
        // the core's common data, as the login's definitions give it
        if (GlobalContext.get().getOrNull<ICommonDataRepository>() == null) {
            loadKoinModules(module { single<ICommonDataRepository> { CommonDataRepositoryImpl(Settings()) } })
        }
        val log = GlobalContext.get().get<LogLogglyMetricServiceCommandImp>()

        assertTrue(log(LogData(namespace = "pages", collection = "page", errorNetwork = ErrorNetwork(statusCode = "503"))))

        // the queue sends one log every half second; the two are queued from the IO threads, in either order
        until { listOf(AnalyticsHandler.METRICS, AnalyticsHandler.LOGGLY).all { server.analytics().received(it).isNotEmpty() } }
        val metric = server.analytics().received(AnalyticsHandler.METRICS).single()
        val loggly = server.analytics().received(AnalyticsHandler.LOGGLY).single()
        assertEquals("/metrics", metric["path"])
        assertEquals("/loggly/inputs/core", loggly["path"])
        assertTrue(metric["log"].toString().contains("503"))
    }
}
