/*
 * Signs in through the app's login flow, then opens the home, and checks two events recorded by
 * the FlowServer's FIREBASE handler: the Login event's parameters and the home's screen_view with
 * its screen name and class.
 */
package ar.com.midarix.attv.android.myminerva.analytics

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.until

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import stubs.flowserver.AnalyticsHandler

/** The login's event and the home's screen view reach the Firebase Analytics stand-in with their parameters. */
@RunWith(RobolectricTestRunner::class)
class FirebaseEventsTest : WithStandIn() {
    @Test
    fun theLoginAndTheHomeScreenViewAreSent() {
        TestSignIn.signIn("ana@example.com", "flow1234")
        // home signs in a second time through the M11 client, loads the signed-in Koin modules,
        // builds HomeActivity and waits for "Featured".
        TestSignIn.home(server)
        val events = { server.analytics().received(AnalyticsHandler.FIREBASE).map { it["log"] as Map<*, *> } }
        until { events().any { it["name"] == "screen_view" } }

        val login = events().first { it["name"] == "Login" }["params"] as Map<*, *>
        // Subtracting the key makes TipoCliente's value free, while Status and Action must be the
        // only other keys.
        assertEquals(mapOf("Status" to "1", "Action" to "Sign_In"), login - "TipoCliente")
        val home = events().first { it["name"] == "screen_view" }["params"] as Map<*, *>
        assertEquals("Home", home["screen_name"])
        assertEquals("HomeActivity", home["screen_class"])
    }
}
