/*
 * Starts with the detail's help-overlay flag unset and opens a title's detail from the home. It
 * checks that the overlay's text appears and that Store records the overlay as shown. It then
 * checks that one tap on the overlay's text takes the text off the screen.
 */
package ar.com.midarix.attv.android.myminerva.dip.view

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The detail's first open shows its help overlay (and keeps the flag that it was shown); a tap on
 * the overlay closes it.
 */
@RunWith(RobolectricTestRunner::class)
class DetailHelpOverlayTest : WithStandIn() {
    /**
     * One string serves both to wait for the overlay and as the target of the closing tap.
     */
    private val overlayText = "Desde acá podés ver, grabar o agregar el contenido a Mi lista."

    @Test
    fun theFirstDetailShowsTheOverlayUntilTapped() {
        // Checks the precondition that the flag is unset before any detail opens.
        assertFalse(Store.dipHelpOverlayDisplay)
        val root = TestSignIn.home(server, "Código nocturno").window.decorView
        tap(root, "Código nocturno")

        // waitFor does not fail on its own after 20 s, so the text is looked up in the list it
        // returns. The flag is read after the overlay has appeared.
        assertTrue(overlayText in waitFor({ root }, overlayText) && Store.dipHelpOverlayDisplay)
        // tap idles the main looper once after the click, so the overlay must be gone by then.
        // texts only reads visible views.
        tap(root, overlayText)
        assertFalse(overlayText in texts(root))
    }
}
