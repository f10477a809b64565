package ar.com.midarix.attv.android.myminerva.analytics

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.splash.SplashActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.flowserver.AnalyticsHandler
import stubs.flowserver.FlowServer

import java.nio.file.Files

/** The splash's geo call fails on the server: the error log reaches the Loggly stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogglyFromSplashTest {

    private var server: FlowServer? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    @Test
    fun geoServerErrorIsLoggedToLoggly() {
        // a device has its ANDROID_ID (the log names the device by it)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5a3f1c2b9d8e7f60")
        val data = Files.createTempDirectory("flowdata")
        Files.writeString(data.resolve("geo.json"), "{}") // no ranges: the geo service fails (500)
        val server = FlowServer.start(0, data).also { server = it; System.setProperty("standin.url", it.url()) }
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

        val emptyState = splash.findViewById<View>(R.id.emptyStateCountry)
        val end = System.currentTimeMillis() + 10_000
        while ((server.analytics().received(AnalyticsHandler.LOGGLY).isEmpty() || emptyState.visibility != View.VISIBLE) &&
            System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(View.VISIBLE, emptyState.visibility)
        val sent = server.analytics().received(AnalyticsHandler.LOGGLY).single()
        assertEquals("/loggly/app", sent["path"])
        @Suppress("UNCHECKED_CAST")
        val log = sent["log"] as Map<String, Any?>
        assertEquals("FETCH_ERROR", log["type"])
        assertEquals("500", (log["error"] as Map<*, *>)["code"])
        assertEquals("provideOkHttpClient", (log["context"] as Map<*, *>)["module"])
    }
}
