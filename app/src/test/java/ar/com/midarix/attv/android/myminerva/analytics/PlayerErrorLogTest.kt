package ar.com.midarix.attv.android.myminerva.analytics

import android.content.Intent
import android.os.Looper
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.valsaFen.view.ValsaFenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer
import java.nio.file.Paths

/** A stream the PRM refuses (the account may play none at once): the player's error log reaches the Loggly stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayerErrorLogTest {
    private val server = FlowServer.start(0, Paths.get("src/test/resources/steps/analytics-player-error"))

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun aRefusedStreamIsLoggedWithItsCode() {
        TestSignIn.signIn(server)
        val intent = Intent(RuntimeEnvironment.getApplication(), ValsaFenActivity::class.java)
            .putExtra("contentId", "101").putExtra("contentType", "TV_CHANNEL").putExtra("title", "Noticias de la mañana").putExtra("endTime", 0L)
        val activity = Robolectric.buildActivity(ValsaFenActivity::class.java, intent).setup().get()
        val logged = { server.analytics().received("loggly").firstOrNull { it["path"] == "/loggly/app" } }
        repeat(200) { if (logged() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }

        assertNotNull("no player error log at the stand-in", logged())
        val errors = ((logged()!!["log"] as Map<*, *>)["log"] as Map<*, *>)["errors"] as Map<*, *>
        assertEquals("465", errors["code"])
        assertEquals(activity.getString(R.string.player_error_a2004), errors["message"])
    }
}
