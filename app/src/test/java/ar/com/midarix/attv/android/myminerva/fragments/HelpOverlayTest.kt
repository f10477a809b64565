/*
 * Navigates straight to the home graph's help-overlay destinations and drives them by tapping
 * their texts. The interstitial leads to a three-page pager, and each tap advances the page
 * indicator. Finalizar, or a tap on a section's overlay, must bring the nav controller back to the
 * home page and set that overlay's Store flag.
 */
package ar.com.midarix.attv.android.myminerva.fragments

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.utils.Store
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home graph's help overlays: the interstitial greets the chosen profile, its Next opens the
 * sliding pages, a tap goes to the next page and the last one's Finalizar goes back home; a
 * section's overlay shows that section's art and a tap goes back home.
 */
@RunWith(RobolectricTestRunner::class)
class HelpOverlayTest : WithStandIn() {
    /**
     * Signs in, opens the home, and returns it paired with the nav controller of its
     * NavHostFragment.
     */
    private fun home() = TestSignIn.home(server).let { activity ->
        activity to (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    @Test
    fun theInterstitialLeadsThroughTheSlidingPagesHome() {
        val (activity, nav) = home()
        val root = { activity.window.decorView }
        nav.navigate(R.id.intersticial_ho_fragment)
        assertTrue("¡Hola, Ana! Te mostramos cómo recorrer la app." in waitFor(root, "Siguiente"))
        tap(root(), "Siguiente")

        // The indicator is looked up again on each call, since the pager's views are replaced as
        // pages change.
        val indicator = { activity.findViewById<PageIndicatorView>(R.id.pageIndicatorHelpOverlay) }
        waitFor(root, "Recorré las secciones desde el menú.")
        tap(root(), "Recorré las secciones desde el menú.")
        // Selection is zero-based: after one tap the indicator shows three pages with the second
        // selected.
        assertEquals(3 to 1, indicator().count to indicator().selection)
        tap(root(), "Encontrá lo que guardaste y lo que estás viendo.")
        // A second tap selects index 2, the last of the three pages.
        assertEquals(2, indicator().selection)
        assertTrue("Cambiá de perfil y ajustá tu cuenta." in waitFor(root, "Finalizar"))
        tap(root(), "Finalizar")

        assertTrue(until { nav.currentDestination?.id == R.id.home_page_fragment } && Store.getBoolean("HO_WAS_SHOW"))
    }

    @Test
    fun aSectionsOverlayShowsItsArtUntilTapped() {
        val (activity, nav) = home()
        val root = { activity.window.decorView }
        nav.navigate(R.id.sections_ho_fragment, HelpOverlaySectionsFragmentArgs("Series").toBundle())
        waitFor(root, "Bienvenido a esta sección")
        // The section's art is expected to be a GradientDrawable, and the cast fails otherwise.
        val art = activity.findViewById<ImageView>(R.id.imgTitleSection).drawable as GradientDrawable
        // The hex literal is beyond Int's range, so Kotlin types it as Long and it is converted
        // with toInt before comparison with the ARGB colour.
        assertEquals(0xFF24528E.toInt(), art.color?.defaultColor)

        tap(root(), "Bienvenido a esta sección")
        // Both the return to the home page and the saved sections flag must hold within until's 20
        // s.
        assertTrue(until { nav.currentDestination?.id == R.id.home_page_fragment } && Store.getBoolean("HO_SECTIONS_WAS_SHOW"))
    }
}
