package ar.com.midarix.attv.android.myminerva.myAccount

import android.os.Looper
import android.widget.ProgressBar
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.shown
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionFragment
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A pack's content for a line the OTT packs service has no offer for (460): Ver opens no
 * transition and no browser; the detail's error (A800) is its message overlay, which with the
 * plain loader (useGifAsLoader false) shows the spinner only.
 */
@RunWith(RobolectricTestRunner::class)
class PackNoOfferTest : WithStandIn() {
    @Test
    fun aPackContentWithNoOfferOpensNoTransition() {
        Store.putString("email", "1155550000")
        val activity = TestSignIn.home(server, "Montaña roja", "1155550000", "linea123")
        val root = { activity.window.decorView }
        tap(root(), "Montaña roja")
        waitFor(root, "Ver")
        tap(root(), "Ver")
        // time for a transition or a browser to open, were one to
        repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        until { shown(root()).any { it is ProgressBar } }

        val fragments = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
        assertFalse(fragments.toString(), fragments.any { it is TransitionFragment })
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        assertTrue(shown(root()).any { it is ProgressBar })
    }
}
