/*
 * Runs on the analytics-player-error data, signs in through the M11 client and opens the player on
 * channel 101 as the guide does. It then waits for the first LOGGLY log sent to /loggly/app and
 * checks its error code and that its message is the app's player_error_a2004 text.
 */
package ar.com.midarix.attv.android.myminerva.analytics

import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.await
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.flowserver.AnalyticsHandler

/** A stream the PRM refuses (the account may play none at once): the player's error log reaches the Loggly stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayerErrorLogTest : WithStandIn("src/test/resources/steps/analytics-player-error") {
    @Test
    fun aRefusedStreamIsLoggedWithItsCode() {
        TestSignIn.signIn(server)
        val activity = TestSignIn.playChannel("101", "Noticias de la mañana")
        // The block yields null until a log with that path exists; await keeps trying until it
        // gets one.
        val logged = await { server.analytics().received(AnalyticsHandler.LOGGLY).firstOrNull { it["path"] == "/loggly/app" } }

        // The errors map sits under a log nested inside the received log.
        val errors = ((logged["log"] as Map<*, *>)["log"] as Map<*, *>)["errors"] as Map<*, *>
        assertEquals("465", errors["code"])
        assertEquals(activity.getString(R.string.player_error_a2004), errors["message"])
    }
}
