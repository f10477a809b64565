/*
 * Seeds the stored login with a profile PIN and an enabled parental-control row in the repository
 * Koin provides, then opens My account through the home graph and turns the switch off. The change
 * brings up DialogActivateParentalControlFragment as a child of the nav host; a wrong PIN leaves
 * an error on the field and temporalAccess false, while the profile's PIN sets temporalAccess and
 * closes the dialog. Each check reads the repository under runBlocking, so the outcome is checked
 * in storage as well as on screen.
 */
package ar.com.midarix.attv.android.myminerva.myAccount

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import ar.com.midarix.attv.android.myminerva.R
import ar.com.midarix.attv.android.myminerva.TestSignIn
import ar.com.midarix.attv.android.myminerva.dip.until
import ar.com.midarix.attv.android.myminerva.db.repository.ParentalControlRepository
import ar.com.midarix.attv.android.myminerva.models.Account
import ar.com.midarix.attv.android.myminerva.models.LoginModel
import ar.com.midarix.attv.android.myminerva.models.ParentalControl
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.DialogActivateParentalControlFragment
import ar.com.midarix.attv.android.myminerva.myAccount.profiles.NewProfileFragmentDirections
import ar.com.midarix.attv.android.myminerva.utils.Store
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess
import org.robolectric.Shadows.shadowOf

/** My account's parental control switch: turning it off asks the profile's PIN; a wrong PIN is refused. */
@RunWith(RobolectricTestRunner::class)
class ParentalPinTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun wrongPinIsRefusedAndTheRightOneGivesTemporaryAccess() {
        // A device on line: My account closes itself without network.
        TestSignIn.online()
        // A process id as on a device (three wrong PINs mark the process by its id).
        ShadowProcess.setPid(4242)
        // 4321 is the selected profile's PIN; the test enters 1111 as a wrong one and then 4321.
        Store.storeLoginModel(LoginModel(lastSelectedAccount = Account(id = "p1", pin = "4321")))
        val parental: ParentalControlRepository = GlobalContext.get().get()
        // Stored enabled so the switch starts checked; turning it off is what asks for the PIN.
        runBlocking { parental.update(ParentalControl(parentalControlEnable = true, movieRating = 3)) }

        // The home graph, entered at the settings, then My account as the profile menu goes there.
        val (controller, host) = homeGraphAt(R.id.new_settings_fragment)
        val activity = controller.get()
        host.navController.navigate(NewProfileFragmentDirections.goToNewMyAccount())
        // The switch is set after an asynchronous read and may not be inflated yet, hence the
        // polling and the safe call.
        until { activity.findViewById<Switch>(R.id.parentalControlSwitch)?.isChecked == true }
        val switch = activity.findViewById<Switch>(R.id.parentalControlSwitch)
        assertTrue(switch.isChecked)

        // Setting isChecked fires the switch's change listener as a tap would; idle then lets the
        // dialog's fragment transaction commit before it is looked up.
        switch.isChecked = false
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if the dialog is missing or shown more than once.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogActivateParentalControlFragment>().single()
        val pin = dialog.requireView().findViewById<EditText>(R.id.txtPin)
        val confirm = dialog.requireView().findViewById<Button>(R.id.btnSuccess)

        pin.setText("1111")
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Por favor, verificá tu PIN.", dialog.requireView().findViewById<TextInputLayout>(R.id.txtPinLayout).error)
        // The wrong PIN must leave temporary access off in storage, not just show the error.
        assertFalse(runBlocking { parental.getParentalControlAsync() }.temporalAccess)

        pin.setText("4321")
        confirm.performClick()
        // The repository update after the right PIN is asynchronous, so it is polled for.
        until { runBlocking { parental.getParentalControlAsync() }.temporalAccess }
        assertTrue(runBlocking { parental.getParentalControlAsync() }.temporalAccess)
        shadowOf(Looper.getMainLooper()).idle()
        // isAdded false means the dialog dismissed itself after the right PIN.
        assertFalse(dialog.isAdded)
    }
}
