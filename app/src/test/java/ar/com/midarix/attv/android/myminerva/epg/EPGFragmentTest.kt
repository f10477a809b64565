package ar.com.midarix.attv.android.myminerva.epg

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.fragments.EPGFragment
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import stubs.flowserver.FlowServer
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The guide's tab of a signed-in user's home shows the line-up (channel numbers 2, 5, 8) with the
 * programmes each channel airs around now, from the stand-in's schedules.
 */
@RunWith(RobolectricTestRunner::class)
class EPGFragmentTest {
    private val server = FlowServer.start(0)

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun theGuideTabShowsTheChannelsAndTheirProgrammes() {
        TestSignIn.signIn(server)
        // on a network with internet access, as the guide asks first
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.epg_graph).performClick()
        val root = activity.window.decorView
        val news = listOf("Noticias de la mañana", "Mediodía informativo", "La tarde en vivo", "Central de noticias", "Noche de debate", "Resumen nocturno")
        var shown = emptyList<String>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = texts(root)
            if (shown.containsAll(listOf("2", "5", "8")) && shown.any { it in news }) break
            Thread.sleep(50)
        }
        val guide = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments.single()
        assertTrue(guide is EPGFragment)
        // the guide opens at one hour before now: in the first hour after midnight, on the day before
        val day = if (LocalDateTime.now().minusHours(1).toLocalDate() == LocalDate.now()) "Hoy" else "Ayer"
        assertTrue(shown.toString(), shown.containsAll(listOf(day, "2", "5", "8")))
        assertTrue(shown.toString(), shown.any { it in news })
    }
}
