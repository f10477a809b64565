package ar.com.midarix.attv.android.myminerva.home

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragment
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A page whose first slot is a superhero shows it as the hero stripe (its titles, no stripe
 * title) above the page's other stripes, and a hero title opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class HomeSuperHeroTest : WithStandIn("src/test/resources/steps/superhero") {
    @Test
    fun theHomeHeroShowsItsTitlesAndOneOpensItsDetail() {
        val activity = TestSignIn.home(server, "Código nocturno")
        val root = { activity.window.decorView }

        val home = texts(root())
        assertTrue(home.toString(), home.containsAll(listOf("Código nocturno", "Barrio norte", "Movies", "Channels")))
        assertFalse(home.toString(), home.contains("Featured"))

        tap(root(), "Código nocturno")
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        assertTrue(host.childFragmentManager.fragments.any { it is DIPFragment })
    }
}
