package ar.com.midarix.attv.android.myminerva.dip

import android.os.Looper
import androidx.navigation.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.home.HomeActivity
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

/**
 * A programme of the guide (a movie type opens it through epg programInfo) shows its detail with
 * Grabar; "Grabar esta emisión" checks the account's recording space and shows the full-quota
 * message when it has none; with space it schedules the recording, and the detail then shows it
 * as scheduled (the recorder's check answers the programme's recordings and schedules).
 */
@RunWith(RobolectricTestRunner::class)
class RecordFromGuideTest : WithStandIn() {
    /**
     * Opens tomorrow's "Resumen nocturno" (channel 101, from 13:00 to midnight there: still to air
     * whatever the hour of the run) and asks to record it.
     */
    private fun recordResumenNocturno(user: String, password: String): HomeActivity {
        val activity = TestSignIn.home(server, "Inicio", user, password)
        val root = { activity.window.decorView }
        val zone = ZoneId.of("America/Argentina/Buenos_Aires")
        val start = LocalDate.now(zone).plusDays(1).atTime(LocalTime.of(13, 0)).atZone(zone).toInstant().toEpochMilli() / 60_000L
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(R.id.go_to_dip, DIPFragmentArgs(contentId = "101-$start", contentType = "movie").toBundle())
        val detail = waitFor(root, "Grabar")
        assertTrue(detail.toString(), detail.containsAll(listOf("Resumen nocturno", "Grabar", "ATP")))

        // the detail looks the programme's recording up first (none yet)
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        tap(root(), "Grabar")
        shadowOf(Looper.getMainLooper()).idle()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.itmThisEmission))
        return activity
    }

    @Test
    fun aFullQuotaShowsItsMessage() {
        recordResumenNocturno("1155550000", "linea123")

        val dialog = await { ShadowDialog.getLatestDialog() }
        assertTrue(texts(dialog.window!!.decorView).toString(), texts(dialog.window!!.decorView).contains("Alcanzaste el espacio disponible para grabaciones."))
    }

    @Test
    fun aScheduledRecordingShowsAsScheduled() {
        val activity = recordResumenNocturno("ana@example.com", "flow1234")

        val detail = waitFor({ activity.window.decorView }, "Programado")
        assertTrue(detail.toString(), detail.containsAll(listOf("Programado", "Cancelar")))
    }
}
