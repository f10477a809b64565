package ar.com.midarix.attv.android.myminerva.dip.view

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.utils.Store
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.flowserver.FlowServer

/**
 * The detail's first open shows its help overlay (and keeps the flag that it was shown); a tap on
 * the overlay closes it.
 */
@RunWith(RobolectricTestRunner::class)
class DetailHelpOverlayTest {
    private val server = FlowServer.start(0)
    private val overlayText = "Desde acá podés ver, grabar o agregar el contenido a Mi lista."

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun theFirstDetailShowsTheOverlayUntilTapped() {
        TestSignIn.signIn(server)
        assertFalse(Store.dipHelpOverlayDisplay)
        val root = Robolectric.buildActivity(HomeActivity::class.java).setup().get().window.decorView
        waitFor({ root }, "Código nocturno")
        tap(root, "Código nocturno")

        assertTrue(overlayText in waitFor({ root }, overlayText) && Store.dipHelpOverlayDisplay)
        tap(root, overlayText)
        assertFalse(overlayText in texts(root))
    }
}
