/*
 * Launches SplashActivity against a server whose geo service fails, then checks that exactly one
 * FETCH_ERROR log reaches the LOGGLY handler and that the country empty state shows. The failure
 * comes from the data folder handed to WithStandIn, which holds only a geo.json with an empty
 * object.
 */
package ar.com.midarix.attv.android.myminerva.analytics

import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.until
import android.content.Intent
import android.provider.Settings
import android.view.View

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.splash.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import stubs.flowserver.AnalyticsHandler

import java.nio.file.Files

/** The splash's geo call fails on the server: the error log reaches the Loggly stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogglyFromSplashTest : WithStandIn(Files.createTempDirectory("flowdata").also {
    /**
     * The superclass argument runs before WithStandIn's initializer, so the folder and its file
     * exist when FlowServer.start reads them.
     */
    Files.writeString(it.resolve("geo.json"), "{}") // no ranges: the geo service fails (500)
}.toString()) {
    @Test
    fun geoServerErrorIsLoggedToLoggly() {
        // a device has its ANDROID_ID (the log names the device by it)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5a3f1c2b9d8e7f60")
        // MAIN with LAUNCHER starts the splash the way a launcher tap does.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

        val emptyState = splash.findViewById<View>(R.id.emptyStateCountry)
        // Both conditions are awaited together so that the assertions below read a state where the
        // log was received and the view updated.
        until { server.analytics().received(AnalyticsHandler.LOGGLY).isNotEmpty() && emptyState.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, emptyState.visibility)
        // single() fails on zero or on more than one log, so the geo failure must be logged
        // exactly once.
        val sent = server.analytics().received(AnalyticsHandler.LOGGLY).single()
        assertEquals("/loggly/app", sent["path"])
        @Suppress("UNCHECKED_CAST")
        val log = sent["log"] as Map<String, Any?>
        assertEquals("FETCH_ERROR", log["type"])
        // The code is compared as the string "500", not as a number.
        assertEquals("500", (log["error"] as Map<*, *>)["code"])
        assertEquals("provideOkHttpClient", (log["context"] as Map<*, *>)["module"])
    }
}
