package ar.com.midarix.attv.android.myminerva.myAccount

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.ProgressBar
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.shown
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.myAccount.packSubscription.transition.TransitionFragment
import ar.com.midarix.attv.android.myminerva.utils.Store
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.flowserver.FlowServer

/**
 * A pack's content for a line the OTT packs service has no offer for (460): Ver opens no
 * transition and no browser; the detail's error (A800) is its message overlay, which with the
 * plain loader (useGifAsLoader false) shows the spinner only.
 */
@RunWith(RobolectricTestRunner::class)
class PackNoOfferTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun aPackContentWithNoOfferOpensNoTransition() {
        TestSignIn.signIn(server, "1155550000", "linea123")
        Store.putString("email", "1155550000")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = { activity.window.decorView }
        waitFor(root, "Montaña roja")
        tap(root(), "Montaña roja")
        waitFor(root, "Ver")
        tap(root(), "Ver")
        waitFor(root, "never shown")

        val fragments = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
        assertFalse(fragments.toString(), fragments.any { it is TransitionFragment })
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        assertTrue(shown(root()).any { it is ProgressBar })
    }

}
