package ar.com.midarix.attv.android.myminerva.home

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.flowserver.FlowServer
import java.nio.file.Path

/**
 * A page's continue-watching stripe lists what the profile left part-way (the stand-in's
 * bookmarks, newest first; a series' episode as its series), ahead of the page's other stripes.
 */
@RunWith(RobolectricTestRunner::class)
class HomeContinueWatchingTest {
    private val server = FlowServer.start(0, Path.of("src/test/resources/steps/continue-watching"))

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun theHomeContinueWatchingStripeListsTheProfilesBookmarks() {
        TestSignIn.signIn(server)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // the stripe's items, between its title and the next stripe's, once they are loaded
        fun stripe(): List<String> {
            val home = waitFor({ activity.window.decorView }, "Featured")
            return home.subList(home.indexOf("Continue watching") + 1, home.indexOf("Featured"))
        }
        repeat(50) { if (stripe().isEmpty()) Thread.sleep(50) }
        assertEquals(listOf("Montaña roja", "Barrio norte", "Risas en la oficina"), stripe())
    }
}
