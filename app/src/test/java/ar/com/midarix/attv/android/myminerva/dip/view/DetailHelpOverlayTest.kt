package ar.com.midarix.attv.android.myminerva.dip.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.TestSignIn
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
import org.robolectric.Shadows.shadowOf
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

    private fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun text(root: View, text: String) = shown(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    private fun waitFor(root: View, text: String): TextView? {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            text(root, text)?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun theFirstDetailShowsTheOverlayUntilTapped() {
        TestSignIn.signIn(server)
        assertFalse(Store.dipHelpOverlayDisplay)
        val root = Robolectric.buildActivity(HomeActivity::class.java).setup().get().window.decorView
        val item = waitFor(root, "Código nocturno")!!
        generateSequence(item as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        val overlay = waitFor(root, overlayText)
        assertTrue(overlay != null && Store.dipHelpOverlayDisplay)
        generateSequence(overlay as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(text(root, overlayText) == null)
    }
}
