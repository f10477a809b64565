/*
 * Drives ProfilesActivity against the server: it adds a profile, then deletes it behind a PIN
 * prompt. Each step waits on text that only the next screen shows, since the UI updates after the
 * server replies. The server's own profile list for account 1001 is the proof of what was saved or
 * deleted.
 */
package ar.com.midarix.attv.android.myminerva.profiles

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.tap
import ar.com.midarix.attv.android.myminerva.dip.waitFor
import ar.com.midarix.attv.android.myminerva.utils.Store
import ar.com.midarix.attv.android.myminerva.view.ui.ProfilesActivity
import ar.com.midarix.attv.android.myminerva.WithStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** ProfilesActivity: the account's profiles; a new one is kept by the service, and deleting it takes the master PIN. */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest : WithStandIn() {
    /**
     * Fills the most recently shown dialog, so the delete button must have opened the PIN prompt
     * just before this is called.
     */
    private fun typePin(pin: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.txtPinPrompt)!!.setText(pin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aNewProfileIsKeptAndOnlyTheMasterPinDeletesIt() {
        TestSignIn.signIn(server)
        // Stores account id 1001-1 before the activity starts; the server-side checks below read
        // account 1001.
        Store.putString("accountId", "1001-1")
        val activity = Robolectric.buildActivity(ProfilesActivity::class.java).setup().get()
        // A lambda, so each waitFor reads the current decor view when it checks.
        val root = { activity.window.decorView }
        assertTrue(waitFor(root, "Chicos").contains("Ana"))

        activity.findViewById<View>(R.id.btnAddProfile).performClick()
        waitFor(root, "Nuevo perfil")
        activity.findViewById<EditText>(R.id.txtProfileName).setText("Invitados")
        activity.findViewById<View>(R.id.btnSaveProfile).performClick()
        // Saving returns to the list, and only then is the server's list read, with the new name
        // last.
        waitFor(root, "Agregar perfil")
        assertEquals(listOf("Ana", "Chicos", "Invitados"), server.profiles().names("1001"))

        // In edit mode a tapped profile opens its own screen with Eliminar perfil instead of
        // selecting it.
        activity.findViewById<View>(R.id.btnEditProfiles).performClick()
        tap(root(), "Invitados")
        waitFor(root, "Eliminar perfil")
        // back on the list, still in edit mode, its button says so
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(root, "Agregar perfil")
        assertEquals("Listo", activity.findViewById<TextView>(R.id.btnEditProfiles).text.toString())
        tap(root(), "Invitados")
        waitFor(root, "Eliminar perfil")
        activity.findViewById<View>(R.id.btnDeleteProfile).performClick()
        typePin("1111")
        // A wrong PIN is refused on screen, and all three profiles stay on the server.
        waitFor(root, "PIN incorrecto")
        assertEquals(3, server.profiles().names("1001").size)

        activity.findViewById<View>(R.id.btnDeleteProfile).performClick()
        // The right PIN deletes the profile and returns to the list, which leaves the two profiles
        // it started with.
        typePin("0000")
        waitFor(root, "Agregar perfil")
        assertEquals(listOf("Ana", "Chicos"), server.profiles().names("1001"))
    }
}
