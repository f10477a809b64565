package ar.com.midarix.attv.android.myminerva.dip

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragment
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.flowserver.FlowServer

/**
 * A stripe item of the home opens its detail (DIPFragment in the home's graph) with the content
 * from the stand-in; a rental past its due date offers the rent again.
 */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun aStripeItemOpensItsDetail() {
        TestSignIn.signIn(server)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = { activity.window.decorView }
        waitFor(root, "Código nocturno")

        tap(root(), "Código nocturno")
        val detail = waitFor(root, "Un programador descubre un mensaje oculto.")

        val host = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
        assertTrue(host.toString(), host.any { it is DIPFragment })
        assertTrue(detail.toString(), detail.containsAll(listOf("Código nocturno", "Un programador descubre un mensaje oculto.", "Alquilar")))
    }
}
