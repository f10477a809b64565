package ar.com.midarix.attv.android.myminerva.home

import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A page's continue-watching stripe lists what the profile left part-way (the stand-in's
 * bookmarks, newest first; a series' episode as its series), ahead of the page's other stripes.
 */
@RunWith(RobolectricTestRunner::class)
class HomeContinueWatchingTest : WithStandIn("src/test/resources/steps/continue-watching") {
    @Test
    fun theHomeContinueWatchingStripeListsTheProfilesBookmarks() {
        val activity = TestSignIn.home(server)

        // the stripe's items, between its title and the next stripe's, once they are loaded
        fun stripe() = texts(activity.window.decorView).let { it.subList(it.indexOf("Continue watching") + 1, it.indexOf("Featured")) }
        until { texts(activity.window.decorView).contains("Continue watching") && stripe().isNotEmpty() }
        assertEquals(listOf("Montaña roja", "Barrio norte", "Risas en la oficina"), stripe())
    }
}
