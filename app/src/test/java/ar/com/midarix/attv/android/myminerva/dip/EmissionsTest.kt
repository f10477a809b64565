/*
 * Opens a guide programme's detail by navigating straight to it with a channel-and-start-minute
 * id, then follows its Emisiones into EmissionsActivity. It reads the airings from that activity's
 * view model, records the first row and cancels that recording again. After each step it checks
 * both the row's text and the server's recordings, read through the app's own RecordingRepository.
 * Every wait polls the main looper through the until/await/waitFor helpers, because the server
 * answers on other threads.
 */
package ar.com.midarix.attv.android.myminerva.dip

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import ar.com.midarix.attv.android.myminerva.EmissionsActivity
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.WithStandIn
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.models.NetResult
import ar.com.midarix.attv.android.myminerva.repository.RecordingRepository
import ar.com.midarix.attv.android.myminerva.viewmodel.EmissionsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

/**
 * The other airings of a programme: tomorrow's "Resumen deportivo" (channel 5, a season's daily
 * programme on the guide) opens its detail, whose Emisiones starts EmissionsActivity with the
 * season's airings on the guide (the M10 programInfo answer) in start order; the first one records
 * (the stand-in holds it, the row shows Cancelar), and Cancelar with ACEPTAR takes it off again.
 */
@RunWith(RobolectricTestRunner::class)
class EmissionsTest : WithStandIn() {
    /** The titles of ana's recordings and schedules at the stand-in, through the app's repository. */
    private fun recorded(): List<String> = runBlocking {
        // The repository comes from Koin's global container, so it is the same instance the app
        // uses, pointed at this test's server.
        val repository = GlobalContext.get().get<RecordingRepository>()
        // Finished and scheduled recordings are fetched one after the other and their titles
        // joined. Each answer is cast to NetResult.Success, so a failed call ends the test with a
        // ClassCastException, and a null data with a NullPointerException, rather than with a
        // false assertion.
        listOf(repository.getRecordingsInfo(), repository.getScheduledRecordingsInfo())
            .flatMap { (it as NetResult.Success).data!!.recordings.map { r -> r.title } }
    }

    @Test
    fun theAiringsListInStartOrderAndOneIsRecordedAndCancelled() {
        val home = TestSignIn.home(server, "Inicio")
        val zone = ZoneId.of("America/Argentina/Buenos_Aires")
        // Dividing the epoch seconds by 60 gives the epoch minute of tomorrow's 13:00 in that
        // zone. 13:00 falls on a whole minute and the zone's offset is whole minutes, so the
        // division is exact. For example, 6,000 seconds would give 100.
        val start = LocalDate.now(zone).plusDays(1).atTime(LocalTime.of(13, 0)).atZone(zone).toEpochSecond() / 60
        // The detail is opened by navigating through the home's nav controller rather than by
        // tapping the guide. The content id joins a channel number and the start minute.
        home.findNavController(R.id.nav_host_fragment)
            .navigate(R.id.go_to_dip, DIPFragmentArgs(contentId = "102-$start", contentType = "movie").toBundle())
        waitFor({ home.window.decorView }, "Emisiones")
        tap(home.window.decorView, "Emisiones")
        // Robolectric does not launch activities started by the app. The intent the Emisiones tap
        // started is therefore taken from the shadow, and the activity is built and brought up
        // with it.
        val activity = Robolectric.buildActivity(EmissionsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val root = { activity.window.decorView }

        // await polls until the UI state is non-null. ViewModelProvider returns the instance
        // already stored for the activity under that class if there is one.
        val state = await { ViewModelProvider(activity)[EmissionsViewModel::class.java].emissionsUiState.value }
        val starts = state.episodes.map { it.startTime }
        // Comparing with the sorted copy checks that the starts are in non-decreasing order, and
        // more than three airings must come back. For example, [60, 120, 180, 240] passes, and
        // [120, 60, 180, 240] fails.
        assertTrue(starts.toString(), starts.size > 3 && starts == starts.sorted())
        // Every airing must carry the same title, so the set holds exactly one entry.
        assertEquals(setOf("Resumen deportivo"), state.episodes.map { it.title }.toSet())

        // The first row is looked up again on each call, because the RecyclerView can rebind or
        // replace its child views after the recording state changes.
        val first = { activity.findViewById<RecyclerView>(R.id.otherEmissionsRecyclerView).getChildAt(0) }
        tap(first(), "Resumen deportivo")
        // The record icon is only tapped once it is shown, and until gives up after 20 s.
        assertTrue(until { first().findViewById<View>(R.id.recordIconImgv).isShown })
        first().findViewById<View>(R.id.recordIconImgv).performClick()
        // The failure message prints every text shown on the screen, so a timeout shows what the
        // row displayed instead of Cancelar.
        assertTrue(texts(root()).toString(), waitFor(root, "Cancelar").contains("Cancelar"))
        // recorded() is called twice here: once for the message and once for the check, so it
        // makes two round trips.
        assertTrue(recorded().toString(), recorded().contains("Resumen deportivo"))

        // A second tap on the same icon now asks to cancel, and that question comes as a dialog.
        first().findViewById<View>(R.id.recordIconImgv).performClick()
        // getLatestDialog is null until a dialog has been shown, so await polls for it.
        val dialog = await { ShadowDialog.getLatestDialog() }
        // The dialog has its own window, so its button is searched in that window's decor view
        // rather than in the activity's.
        tap(dialog.window!!.decorView, "ACEPTAR")
        // The row going back to Grabar shows that the activity has taken the cancellation.
        assertTrue(texts(root()).toString(), until { texts(root()).contains("Grabar") })
        assertTrue(recorded().toString(), !recorded().contains("Resumen deportivo"))
    }
}
