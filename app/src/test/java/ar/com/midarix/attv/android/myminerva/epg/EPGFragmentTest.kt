package ar.com.midarix.attv.android.myminerva.epg

import android.view.View
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.texts
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.fragments.EPGFragment
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The guide's tab of a signed-in user's home shows the line-up (channel numbers 2, 5, 8) with the
 * programmes each channel airs around now, from the stand-in's schedules.
 */
@RunWith(RobolectricTestRunner::class)
class EPGFragmentTest : WithStandIn() {
    @Test
    fun theGuideTabShowsTheChannelsAndTheirProgrammes() {
        val activity = TestSignIn.home(server)
        activity.findViewById<View>(R.id.epg_graph).performClick()
        val root = activity.window.decorView
        val news = listOf("Noticias de la mañana", "Mediodía informativo", "La tarde en vivo", "Central de noticias", "Noche de debate", "Resumen nocturno")
        until { texts(root).containsAll(listOf("2", "5", "8")) && texts(root).any { it in news } }
        val shown = texts(root)
        val guide = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments.single()
        assertTrue(guide is EPGFragment)
        // the guide opens at one hour before now: in the first hour after midnight, on the day before
        val day = if (LocalDateTime.now().minusHours(1).toLocalDate() == LocalDate.now()) "Hoy" else "Ayer"
        assertTrue(shown.toString(), shown.containsAll(listOf(day, "2", "5", "8")))
        assertTrue(shown.toString(), shown.any { it in news })
    }
}
