/*
 * Drives the transition for an unlinked pack built by hand: homeGraphAt starts the home graph at
 * ott_transition_fragment with the pack as its arguments. The main looper's clock is then moved
 * forward in steps, showing that no browser intent is started by two seconds and that one is by
 * six, an ACTION_VIEW for the pack's url. Koin is stopped after the test so a later test can start
 * it again.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.models.PackModel
import ar.com.midarix.attv.android.myminerva.models.PackStatus
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionFragmentArgs
import ar.com.midarix.attv.android.myminerva.utils.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A pack the account has but hasn't linked: the transition tells where it goes and opens the pack's site when its time is up. */
@RunWith(RobolectricTestRunner::class)
class PackTransitionTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anUnlinkedPackOpensItsSiteAfterTheTransition() {
        // The stored email is the one the transition shows in its email label, as asserted below.
        Store.putString("email", "ana@example.com")
        // The fields checked are name (in the title), packStatus UNLINKED and url (the browser
        // intent's data); the rest are empty or null.
        val pack = PackModel(
            id = "STAR_PACK", name = "Pack Estrella", description = "", imgUrl = "", distributors = null, channelsId = null,
            tvnProvider = null, isPackOtt = true, oldLanding = null, imgTransition = null, imgWaitingPostEmail = null,
            packStatus = PackStatus.UNLINKED, url = "https://packs.example/link", legalWithPromo = null,
            legalWithoutPromo = null, imgCancel = null, termsConditionUrl = null, packAnalytics = null
        )
        val activity = homeGraphAt(R.id.ott_transition_fragment, TransitionFragmentArgs(pack, Bundle()).toBundle(),
            androidx.appcompat.R.style.Theme_AppCompat_NoActionBar).first.get()
        // Runs the queued main-thread work without moving the clock, so both labels are set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Te llevamos a Pack Estrella", activity.findViewById<TextView>(R.id.redirectionTitle).text.toString())
        assertEquals("Ingresá con tu email ana@example.com.", activity.findViewById<TextView>(R.id.emailLabel).text.toString())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Moves the clock 2 s; no activity has started yet, so the redirect waits longer than
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(app.peekNextStartedActivity())

        // Another 4 s, 6 s in all, after which the browser intent has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val browser = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://packs.example/link", browser.dataString)
    }
}
