package ar.com.midarix.attv.android.myminerva.home

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragment
import ar.com.midarix.attv.android.myminerva.dip.waitFor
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
import java.nio.file.Path

/**
 * A page whose first slot is a superhero shows it as the hero stripe (its titles, no stripe
 * title) above the page's other stripes, and a hero title opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class HomeSuperHeroTest {
    private val server = FlowServer.start(0, Path.of("src/test/resources/steps/superhero"))

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun theHomeHeroShowsItsTitlesAndOneOpensItsDetail() {
        TestSignIn.signIn(server)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = { activity.window.decorView }

        val home = waitFor(root, "Código nocturno")
        assertTrue(home.toString(), home.containsAll(listOf("Código nocturno", "Barrio norte", "Movies", "Channels")))
        assertFalse(home.toString(), home.contains("Featured"))

        tap(root(), "Código nocturno")
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        assertTrue(host.childFragmentManager.fragments.any { it is DIPFragment })
    }
}
