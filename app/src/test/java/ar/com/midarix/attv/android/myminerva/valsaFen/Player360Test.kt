package ar.com.midarix.attv.android.myminerva.valsaFen

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.navigation.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.view.ui.Player360Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer

/** A title of genre 360 that the account holds plays in the 360 player, not in the player screen. */
@RunWith(RobolectricTestRunner::class)
class Player360Test {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun verOfA360TitleOpensThe360Player() {
        TestSignIn.signIn(server)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = { activity.window.decorView }
        waitFor(root, "Inicio")
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(R.id.go_to_dip, DIPFragmentArgs(contentId = "m106", contentType = "vod").toBundle())
        val detail = waitFor(root, "Ver")

        tap(root(), "Ver")
        val started = (1..100).firstNotNullOfOrNull {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity ?: null.also { Thread.sleep(50) }
        }

        assertEquals(detail.toString(), Player360Activity::class.java.name, started?.component?.className)
        assertEquals("7106", started?.getStringExtra("id"))
    }
}
