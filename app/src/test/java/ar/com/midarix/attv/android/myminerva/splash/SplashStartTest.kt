/*
 * Starts the server itself, unlike the WithStandIn tests, so each test can give it its own data
 * directory, then launches SplashActivity the way the launcher does. launch sets the server's
 * address in the standin.url system property before the activity is built. Each test then waits on
 * the splash's outcome: starting the login screen, or an empty state for an unserved country or a
 * config that is not JSON. tearDown stops Koin and the server so the next test starts both afresh.
 */
package ar.com.midarix.attv.android.myminerva.splash

import ar.com.midarix.attv.android.myminerva.dip.until
import android.content.Intent
import android.view.View
import android.widget.TextView

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.login.PreLoginActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.flowserver.FlowServer

import java.nio.file.Files

/** The start from the launcher, against the stand-in server: FlowApp, the splash and its checks. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    /**
     * Null until launch runs, so tearDown stops only a server that was started.
     */
    private var server: FlowServer? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    private fun launch(dataDir: java.nio.file.Path? = null): SplashActivity {
        // Port 0 lets the server take any free port, and url() reports the address it actually
        // bound.
        server = FlowServer.start(0, dataDir).also { System.setProperty("standin.url", it.url()) }
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the intent a launcher sends.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun newInstallReachesLogin() {
        val splash = launch()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // The splash starts the next screen only after its checks, so started activities are
        // polled until one appears.
        until { started = app.nextStartedActivity; started != null }

        assertEquals("ar.com.midarix.attv.android.myminerva.login.PreLoginActivity", started?.component?.className)
        // The splash must also finish itself so that back does not return to it.
        assertTrue(splash.isFinishing)

        // The login screen: its login button opens the login form.
        val preLogin = Robolectric.buildActivity(PreLoginActivity::class.java, started).setup().get()
        // The pre-login screen's login button starts the login form, read from the same recorded
        // starts.
        preLogin.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("ar.com.midarix.attv.android.myminerva.login.LoginConvergentActivity",
            app.nextStartedActivity?.component?.className)
    }

    @Test
    fun countryTheAppDoesNotServeShowsInvalidCountry() {
        val data = Files.createTempDirectory("flowdata")
        Files.writeString(data.resolve("geo.json"),
            """{"ranges": [{"from": "127.0.0.0", "to": "127.255.255.255", "country": "BR"}]}""")
        val splash = launch(data)
        val emptyState = splash.findViewById<View>(R.id.emptyStateCountry)
        until { emptyState.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, emptyState.visibility)
        assertEquals(splash.getString(R.string.empty_state_invalid_country),
            splash.findViewById<TextView>(R.id.emptyStateMessage).text.toString())
        // With the country refused, no next activity is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aRemoteConfigThatIsNotJsonShowsTheConfigError() {
        val data = Files.createTempDirectory("flowdata")
        // The remote config is written as HTML at its expected path, so reading it as JSON fails.
        Files.createDirectories(data.resolve("static/jsons/android"))
        Files.writeString(data.resolve("static/jsons/android/remote_config.json"), "<html>Mantenimiento</html>")
        val splash = launch(data)
        val errorCode = splash.findViewById<TextView>(R.id.emptyStateErrorCode)
        until { errorCode.visibility == View.VISIBLE }

        // The config failure shows error code 00-01 in the empty state's code text.
        assertEquals(splash.getString(R.string.empty_state_error_code, "00-01"), errorCode.text.toString())
    }
}
