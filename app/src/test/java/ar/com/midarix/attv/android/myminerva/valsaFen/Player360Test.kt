/*
 * Covers two paths of the 360 player. In the first, opening a 360 title's detail and pressing Ver
 * starts Player360Activity with the title's id. In the second, a player error inside that activity
 * shows a dialog whose positive button finishes it. The first test reaches the detail through the
 * home activity's nav controller and reads the started intent from Robolectric's shadow of that
 * activity. The second builds the activity directly and triggers the error by giving the player a
 * source whose address is empty.
 */
package ar.com.midarix.attv.android.myminerva.valsaFen

import android.app.AlertDialog
import android.provider.Settings
import androidx.navigation.findNavController
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.await
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.dip.view.DIPFragmentArgs
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.view.ui.Player360Activity
import ar.com.midarix.attv.android.myminerva.WithStandIn
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.TypedSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A title of genre 360 that the account holds plays in the 360 player, not in the player screen;
 * a player error there shows the error dialog, whose accept closes the player.
 */
@RunWith(RobolectricTestRunner::class)
class Player360Test : WithStandIn() {
    @Test
    fun verOfA360TitleOpensThe360Player() {
        val activity = TestSignIn.home(server, "Inicio")
        // A lambda, so each call reads the decor view as it is after navigation.
        val root = { activity.window.decorView }
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(R.id.go_to_dip, DIPFragmentArgs(contentId = "m106", contentType = "vod").toBundle())
        // The found view is used only in the failure message of the first assertion below.
        val detail = waitFor(root, "Ver")

        tap(root(), "Ver")
        // The intent is read from the home activity's shadow, so the player has to be started from
        // that activity.
        val started = await { shadowOf(activity).nextStartedActivity }

        // On failure, the message prints the detail view that waitFor found.
        assertEquals(detail.toString(), Player360Activity::class.java.name, started.component?.className)
        // The extra carries 7106, not the content id m106 used to open the detail.
        assertEquals("7106", started.getStringExtra("id"))
    }

    @Test
    fun aPlayerErrorShowsTheErrorDialogThatClosesThePlayer() {
        val activity = Robolectric.buildActivity(Player360Activity::class.java).setup().get()
        // a device has its ANDROID_ID (the error log names the device by it)
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5a3f1c2b9d8e7f60")
        // A single typed source with an empty address is what drives the player into its error
        // path here.
        activity.findViewById<ValsaFenView>(R.id.valsaFen).player.source = SourceDescription(listOf(TypedSource("", null)))

        val dialog = await { ShadowAlertDialog.getLatestAlertDialog() }
        // The whole message, error code included, must match exactly.
        assertEquals("Ocurrió un error al intentar reproducir este contenido (A2000).", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // until yields whether its condition was met, so the assertion fails if the accept click
        // never makes the activity finish.
        assertTrue(until { activity.isFinishing })
    }
}
